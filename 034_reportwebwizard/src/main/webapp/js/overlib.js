/* The tooltips of the report web wizard's folder pages (js/overlib.js): overlib shows a text in the page's overDiv
   beside the pointer, nd hides it. */
var overlibX = 0, overlibY = 0;
document.onmousemove = function(e) { e = e || window.event; overlibX = e.clientX; overlibY = e.clientY; };

function overlib(text)
{
    var div = document.getElementById("overDiv");
    if (!div)
        return;
    div.textContent = text;
    div.style.left = (overlibX + 12) + "px";
    div.style.top = (overlibY + 12) + "px";
    div.style.background = "#ffffe0";
    div.style.border = "1px solid #808080";
    div.style.padding = "2px";
    div.style.display = "block";
}

function nd()
{
    var div = document.getElementById("overDiv");
    if (div)
        div.style.display = "none";
}
