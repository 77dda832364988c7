/* The report web wizard's shared client script (js/commonFunctions.js): the browser flags, the list boxes of the
   field and group pages and the functions that the pages' buttons call. The pages write their own goNext and,
   where they keep more state, their own createStateMaintainString after this file. */
var isNav = (navigator.appName == "Netscape");
var isNav4 = isNav && parseInt(navigator.appVersion) == 4;
var isNav6 = isNav && parseInt(navigator.appVersion) >= 5;
var isIE = !isNav;
var lastSelIndex = 0;
var SPLITTER = "&^*//";

// Cancel ends the wizard: the report page closes the window and ends the session
function btnCancel_onclick()
{
    window.location = "chooseReport.jsp?ClearAll=true";
    return false;
}

function openHelpWindow(url)
{
    window.open(url, "help", "resizable,scrollbars,width=500,height=400");
}

// The preview of the report being made
function openOutputWindow()
{
    var preview = window.open("outputReport.jsp", "reportPreview", "resizable,scrollbars,menubar,width=800,height=600");
    if (preview)
        preview.focus();
}

function addSelectItem(selectObj, value, text)
{
    selectObj.options[selectObj.options.length] = new Option(text, value);
}

// The placeholder option that Netscape 4 lists end with
function removeLastFromSelect(selectObj)
{
    if (isNav4 && selectObj.options.length > 0)
        selectObj.options.length -= 1;
}

function removeFromSrcAndDest(formObj)
{
    removeLastFromSelect(formObj.selectSrc);
    removeLastFromSelect(formObj.selectDest);
}

// Orders a list by its texts; the chosen options stay chosen
function sortOptions(selectObj)
{
    var items = [];
    for (var i = 0; i < selectObj.options.length; i++)
        items.push(selectObj.options[i]);
    items.sort(function(a, b) { return a.text < b.text ? -1 : a.text > b.text ? 1 : 0; });
    for (var j = 0; j < items.length; j++)
        selectObj.appendChild(items[j]);
}

function moveOptions(fromObj, toObj, all)
{
    for (var i = 0; i < fromObj.options.length; i++)
        if (all || fromObj.options[i].selected)
        {
            addSelectItem(toObj, fromObj.options[i].value, fromObj.options[i].text);
            fromObj.remove(i--);
        }
    return false;
}

function buttonAdd_onclick(formObj)
{
    return moveOptions(formObj.selectSrc, formObj.selectDest, false);
}

function buttonAddAll_onclick(formObj)
{
    return moveOptions(formObj.selectSrc, formObj.selectDest, true);
}

function buttonRemove_onclick(formObj)
{
    moveOptions(formObj.selectDest, formObj.selectSrc, false);
    sortOptions(formObj.selectSrc);
    return false;
}

function buttonRemoveAll_onclick(formObj)
{
    moveOptions(formObj.selectDest, formObj.selectSrc, true);
    sortOptions(formObj.selectSrc);
    return false;
}

function swapOptions(selectObj, i, j)
{
    var a = selectObj.options[i], b = selectObj.options[j];
    var text = a.text, value = a.value;
    a.text = b.text; a.value = b.value; b.text = text; b.value = value;
    selectObj.selectedIndex = j;
}

function moveSelectedItemUp(selectObj)
{
    if (selectObj.selectedIndex > 0)
        swapOptions(selectObj, selectObj.selectedIndex, selectObj.selectedIndex - 1);
}

function moveSelectedItemDown(selectObj)
{
    if (selectObj.selectedIndex >= 0 && selectObj.selectedIndex < selectObj.options.length - 1)
        swapOptions(selectObj, selectObj.selectedIndex, selectObj.selectedIndex + 1);
}

// The field and group pages post the chosen fields, in their order, as one string
function createStateMaintainString(formObj)
{
    var names = [];
    for (var i = 0; i < formObj.selectDest.options.length; i++)
        names.push(formObj.selectDest.options[i].text);
    formObj.StateMaintainTxt.value = names.join(SPLITTER);
}

// A summary or sort type select remembers its value when it gets the focus
function initPossibleWarning(selectObj)
{
    if (selectObj.selectedIndex >= 0)
        lastSelIndex = selectObj.options[selectObj.selectedIndex].value;
}

// Netscape 4 drew selects above the text boxes; nothing to hide elsewhere
function hideSelect()
{
}
