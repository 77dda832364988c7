/* The web viewer's date picker (js/calendar.js): a date or date-time parameter's calendar link remembers its text
   box here and opens html/calendar.html, which writes the picked day back as Date(y,m,d) or DateTime(y,m,d,0,0,0). */
var DateTimeFormat = false;
var calDateField = null;

function doNothing()
{
}

function setDateField(formId, fieldName)
{
    calDateField = document.getElementById(formId)[fieldName];
}

function setPickedDate(year, month, day)
{
    if (calDateField != null)
        calDateField.value = DateTimeFormat ? "DateTime(" + year + "," + month + "," + day + ",0,0,0)"
            : "Date(" + year + "," + month + "," + day + ")";
}
