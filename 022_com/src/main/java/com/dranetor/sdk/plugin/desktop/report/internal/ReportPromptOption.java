package com.dranetor.sdk.plugin.desktop.report.internal;

/*
 * Helper interface to hold the Prompt Option at the parameter level.
 *
 * Description:
 *   This interface provides the prompt option that is specified
 *   at the parameter level.
 */

interface ReportPromptOption
{
		/**
		 * Each option is a separate bit, so options combine with OR and are tested with AND. For
		 * example, PROMPT_IS_NULLABLE | PROMPT_ALLOW_MULTIPLE_VALUE is 5.
		 */
		public final static int PROMPT_IS_NULLABLE = 1;
		public final static int PROMPT_DISALLOW_EDITING = 2;
		public final static int PROMPT_ALLOW_MULTIPLE_VALUE = 4;
		public final static int PROMPT_HAS_DISCRETE_VALUES = 8;
		public final static int PROMPT_IS_PART_OF_GROUP = 0x10;
		public final static int PROMPT_IS_MUTUALLY_EXCLUSIVE = 0x20;
		public final static int PROMPT_MUST_PROMPT = 0x40;
		public final static int PROMPT_HAS_RANGE_VALUES = 0x80;
		public final static int PROMPT_SHOW_DESC_ONLY = 0x100;
		public final static int PROMPT_SORT_BASED_ON_DESC = 0x200;
		public final static int PROMPT_IS_NOT_USED = 0x400;	//Used for removing parameters at subreport level
		public final static int PROMPT_IS_OPTIONAL = 0x800;	//Optional flag for Titan parameters
		/**
		 * 0x1000 is the highest bit in use. A new option needs a bit that none of these constants
		 * already takes.
		 */
		public final static int PROMPT_IS_CONDITIONRANGE = 0x1000;
}
