/* The web viewer's prompt scripts (js/prompts.js): the parameter and database logon pages call these to read what
   the user entered into the hidden promptex-<name> fields that the viewer reads back (a range as
   [low_crRANGE_high], several values joined by __crSep__, a null as _crNULL_), URL-encoded when needURLEncode is
   set. The texts are in strings_<language>.js. */
var needURLEncode = true;

function encodePromptValue(value)
{
    return needURLEncode ? encodeURIComponent(value) : value;
}

// Enter in a text box submits the page
function checkValue(event)
{
    var key = event.keyCode ? event.keyCode : event.which;
    if (key == 13)
    {
        if (event.preventDefault)
            event.preventDefault();
        checkSetAndSubmitValues();
    }
}

function isNullChecked(inform, name)
{
    var nullBox = inform[name + "NULL"];
    return nullBox != null && nullBox.checked;
}

// A discrete value: the text box or drop-down <name>DiscreteValue
function setPromptSingleValue(inform, type, name)
{
    var value;
    if (isNullChecked(inform, name))
        value = "_crNULL_";
    else
    {
        value = inform[name + "DiscreteValue"].value;
        if (value.length == 0 && type != "text")
        {
            alert(L_NoValue);
            return false;
        }
    }
    inform["promptex-" + name].value = encodePromptValue(value);
    return true;
}

// The text of a range from its two bounds: [ or ] where the bound is included, ( or ) where not
function rangeText(inform, name)
{
    var noLower = inform[name + "NoLowerBoundCheck"], noUpper = inform[name + "NoUpperBoundCheck"];
    var lower = (noLower && noLower.checked) ? "" : inform[name + "LowerBound"].value;
    var upper = (noUpper && noUpper.checked) ? "" : inform[name + "UpperBound"].value;
    if (lower.length == 0 && upper.length == 0)
        return null;
    var lowerCheck = inform[name + "LowerCheck"], upperCheck = inform[name + "UpperCheck"];
    return ((lowerCheck && lowerCheck.checked) ? "[" : "(") + lower + "_crRANGE_" + upper
        + ((upperCheck && upperCheck.checked) ? "]" : ")");
}

// A range, or a discrete value where the parameter offers both and only that is filled
function setPromptRangeValue(inform, type, name)
{
    if (isNullChecked(inform, name))
    {
        inform["promptex-" + name].value = encodePromptValue("_crNULL_");
        return true;
    }
    var discrete = inform[name + "DiscreteValue"];
    var value = rangeText(inform, name);
    if (value == null && discrete != null && discrete.value.length > 0)
        value = discrete.value;
    if (value == null)
    {
        alert(L_NoRangeValue);
        return false;
    }
    inform["promptex-" + name].value = encodePromptValue(value);
    return true;
}

// Every value added to the list box <name>ListBox
function setPromptMultipleValue(inform, type, name)
{
    var list = inform[name + "ListBox"];
    var values = [];
    for (var i = 0; i < list.options.length; i++)
        values.push(list.options[i].value);
    if (values.length == 0)
    {
        alert(L_NoListValue);
        return false;
    }
    inform["promptex-" + name].value = encodePromptValue(values.join("__crSep__"));
    return true;
}

function addToListBox(list, value)
{
    for (var i = 0; i < list.options.length; i++)
        if (list.options[i].value == value)
            return;
    list.options[list.options.length] = new Option(value, value);
}

function addPromptDiscreteValue(inform, type, name)
{
    var value = inform[name + "DiscreteValue"].value;
    if (value.length == 0)
    {
        alert(L_NoValue);
        return;
    }
    addToListBox(inform[name + "ListBox"], value);
}

function addPromptRangeValue(inform, type, name)
{
    var value = rangeText(inform, name);
    if (value == null)
    {
        alert(L_NoRangeValue);
        return;
    }
    addToListBox(inform[name + "ListBox"], value);
}

function removeFromListBox(inform, name)
{
    var list = inform[name + "ListBox"];
    for (var i = list.options.length - 1; i >= 0; i--)
        if (list.options[i].selected)
            list.remove(i);
}

// which 0: no lower value, 1: no upper value; the bound's box is disabled while it is checked
function disableBoundCheck(which, inform, name)
{
    var box = inform[name + (which == 0 ? "NoLowerBoundCheck" : "NoUpperBoundCheck")];
    var bound = inform[name + (which == 0 ? "LowerBound" : "UpperBound")];
    var include = inform[name + (which == 0 ? "LowerCheck" : "UpperCheck")];
    bound.disabled = box.checked;
    if (include)
        include.disabled = box.checked;
}

// A default value picked in a drop-down goes into its text box
function setSelectedValue(inform, selectName, textName)
{
    var select = inform[selectName];
    if (select.selectedIndex >= 0)
        inform[textName].value = select.options[select.selectedIndex].value;
}
