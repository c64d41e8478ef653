// Stand-in for BasePopup 2.x: a PopupWindow whose content comes from onCreateContentView() (built in
// the constructor); shown below its anchor, or to the anchor's left with Gravity.LEFT.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final View mContentView;
    private int mGravity = Gravity.NO_GRAVITY;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // No dimming here; BasePopup lays a translucent dark background behind the popup by
        // default.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    public void setPopupGravity(int gravity) {
        mGravity = gravity;
    }

    public void showPopupWindow(View anchorView) {
        // Other gravities show below the anchor here; BasePopup honours each.
        if ((mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupWindow.showAsDropDown(anchorView, -mContentView.getMeasuredWidth(), -anchorView.getHeight());
        } else {
            mPopupWindow.showAsDropDown(anchorView);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
