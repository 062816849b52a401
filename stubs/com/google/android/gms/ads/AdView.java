// Stand-in for Google Mobile Ads (not served by Maven Central): a plain "Ad" box of banner size
// (320 x 50 dp); no ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setText("Ad");
    setGravity(Gravity.CENTER);
    setTextColor(Color.BLACK);
    setBackgroundColor(Color.LTGRAY);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(320 * density), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(Math.round(50 * density), MeasureSpec.EXACTLY));
  }

  public void loadAd(AdRequest adRequest) {
  }
}
