package com.lanvatra.b2b.ui.bottompopuppicker;

import android.view.Gravity;

import com.lanvatra.b2b.R;

public class PickerViewAnimateUtil {
        private static final int INVALID = -1;

        /**
         * Get default animation resource when not defined by the user
         *
         * @param gravity
         * @param isInAnimation
         * @return the animation resource
         */
        public static int getAnimationResource(int gravity, boolean isInAnimation) {
                // Only Gravity.BOTTOM has a default animation; any other gravity returns INVALID
                // (-1), which is not a resource id, so callers must check for it.
                switch (gravity) {
                case Gravity.BOTTOM:
                    return isInAnimation ? R.anim.push_bottom_in : R.anim.push_bottom_out;
                }
                return INVALID;
        }
}
