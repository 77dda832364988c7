/* English texts of the prompt scripts (js/strings_en.js, Str_Localized_File_Ext "en"). */
var L_NoValue = "Please enter a value for each parameter.";
var L_NoRangeValue = "Please enter a start or an end value, or choose no lower or upper value.";
var L_NoListValue = "Please add at least one value to the list.";
var L_Months = ["January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"];
var L_Days = ["Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"];
