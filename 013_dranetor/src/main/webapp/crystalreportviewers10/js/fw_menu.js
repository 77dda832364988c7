/* Loaded by the interactive and grid viewers' pages (js/fw_menu.js). Their lists and links post back through
   CrystalEvent and doExportTable, which the viewers write into the page, so no function of this file is called. */
