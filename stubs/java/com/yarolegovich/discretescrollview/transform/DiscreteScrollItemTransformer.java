// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which is not served.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes an item by its distance from the centre: 0 centred, -1 / 1 one item to the side. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
