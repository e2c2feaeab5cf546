// Stand-in for the Facebook SDK's LikeView: a button that likes (and unlikes) the object it was
// given; the like is kept in the view only.
package com.facebook.share.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class LikeView extends FrameLayout {

    public enum ObjectType {
        UNKNOWN
    }

    private final Button mButton;
    private String mObjectId;
    private boolean mLiked;

    public LikeView(Context context) {
        super(context);
        mButton = new Button(context);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mObjectId != null) {
                    mLiked = !mLiked;
                    showState();
                }
            }
        });
        addView(mButton);
        showState();
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        mObjectId = objectId;
        mLiked = false;
        showState();
    }

    private void showState() {
        mButton.setText(mLiked ? "Liked" : "Like");
        mButton.setEnabled(mObjectId != null);
    }
}
