package com.dranetor.MetafileRenderer;

/**
 * EMF poly-Bezier-to with 16-bit points: drawn from and updating the current position.
 */
class PolyBezierTo16Record extends PolyBezier16Record
{
    public PolyBezierTo16Record()
    {
        closed = true;
    }
}
