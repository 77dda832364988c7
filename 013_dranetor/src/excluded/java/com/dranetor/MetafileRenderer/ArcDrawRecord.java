package com.dranetor.MetafileRenderer;

class ArcDrawRecord extends ArcRecord2
{
  public boolean play(MetafileDeviceContext context, int bias)
  {
    context.fillArc(bounds, startAngle, sweepAngle, true);
    context.drawArc(bounds, startAngle, sweepAngle, true, false);
    return true;
  }
}
