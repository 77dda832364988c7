/*
 * Renders the arc parsed by ArcRecord2 through drawArc and always reports success.
 */
package com.dranetor.MetafileRenderer;

class ArcDrawRecord extends ArcRecord2
{
  public boolean render(MetafileDeviceContext context, int bias)
  {
    context.drawArc(bounds, startAngle, sweepAngle, true, false);
    return true;
  }
}
