package stub.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for an ad network's banner, which is not to be had here: a solid placeholder strip
 * with the word Ad.
 */
public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
