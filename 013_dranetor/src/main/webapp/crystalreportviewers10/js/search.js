/* Loaded by the interactive viewer's page (js/search.js). Its search panel posts back through CrystalEvent, which
   the viewer writes into the page, so no function of this file is called. */
