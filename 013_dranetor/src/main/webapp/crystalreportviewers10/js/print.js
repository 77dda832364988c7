/* Print script of the web viewer (js/print.js), used where the print command writes the print plug-in's window.
   No print plug-in is installed here: the window says so and closes; the export dialog's PDF prints instead. */
function installNsPlugin(url, path)
{
    // the plug-in is not offered for installation here
}

function checkModal(dlgWindow)
{
    return function() { if (dlgWindow && !dlgWindow.closed) dlgWindow.focus(); };
}

function blockEvents()
{
    if (!navigator.mimeTypes || !navigator.mimeTypes["application/x-crprintcontrol-plugin"])
        document.body.appendChild(document.createTextNode("The print plug-in is not installed; export to PDF to print."));
}

function unblockEvents()
{
    if (window.opener)
        window.opener.onfocus = null;
}

function finished()
{
    window.close();
}
