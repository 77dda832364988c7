package com.dranetor.report.web.viewer;

/**
 * Whether the grid viewer shows a record number column left of the grid, and whether that column has a heading.
 * One shared instance a value, so instances compare with ==.
 */
public final class CrDisplayRowNumberColumnEnum
{
   public static final CrDisplayRowNumberColumnEnum crDisplayRowNumberColumnNo = new CrDisplayRowNumberColumnEnum("No");
   public static final CrDisplayRowNumberColumnEnum crDisplayRowNumberColumnYesWithHeading = new CrDisplayRowNumberColumnEnum("YesWithHeading");
   public static final CrDisplayRowNumberColumnEnum crDisplayRowNumberColumnYesWithoutHeading = new CrDisplayRowNumberColumnEnum("YesWithoutHeading");

   private static final CrDisplayRowNumberColumnEnum[] values = {
      crDisplayRowNumberColumnNo,
      crDisplayRowNumberColumnYesWithHeading,
      crDisplayRowNumberColumnYesWithoutHeading,
   };

   private final String name;

   private CrDisplayRowNumberColumnEnum(String name)
   {
      this.name = name;
   }

   /**
    * The value of a name, as toString writes it; case is ignored.
    * @throws IndexOutOfBoundsException if no value has the name
    */
   public static final CrDisplayRowNumberColumnEnum fromString(String value)
   {
      for(int i = 0; i < values.length; i++)
      {
         if(values[i].name.equalsIgnoreCase(value))
         {
            return values[i];
         }
      }
      throw new IndexOutOfBoundsException(value);
   }

   public String toString()
   {
      return name;
   }
}
