/*
 * Compound tile control: it inflates a layout holding a label, an image, a background view and an
 * alpha overlay, then pushes each property into those child views through a setter paired with a
 * refresh step. Values come from XML attributes when present, otherwise from class defaults. The
 * fields mirror what was pushed, so they can be saved into a Bundle and replayed through the same
 * setters on restore. Child views are looked up by id on every access, so inflation in initialize
 * must happen before any setter runs.
 */
package com.zaldalor.shipping.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlTile extends ConstraintLayout
{
    /**
     * Mirrors of the values pushed into the child views; these are what onSaveInstanceState writes
     * out and what the getters mostly return.
     */
    private CharSequence label;
    private int labelMaxLines;
    private int imageResource;
    private int backgroundResource;
    private boolean isEnabled;
    private int imagePaddingLeft;
    private int imagePaddingTop;
    private int imagePaddingRight;
    private int imagePaddingBottom;

    /**
     * Alpha of the overlay view chosen by refreshEnabledView: 0.3 while enabled, 0.1 while
     * disabled.
     */
    private static final float ENABLED_ALPHA = 0.3f;
    private static final float DISABLED_ALPHA = 0.1f;

    public ArlTile(Context context)
    {
        super(context);
        initialize(context, null);
    }

    public ArlTile(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ArlTile(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * Inflation comes first because every setter below finds its child view by id. Without
     * attributes, the label and image padding setters are never called, so the label field stays
     * null and the padding fields stay 0.
     */
    private void initialize(Context context, AttributeSet attrs)
    {
        initializeLayout(context);

        if (attrs != null)
        {
            // The TypedArray is recycled at the end of initializeFromAttributes, so it must not be
            // read after that call.
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ArlTile);
            initializeFromAttributes(styledAttributes);
        }
        else
        {
            setLabelMaxLines(DEFAULT_LABEL_MAX_LINES);
            // -1 marks "no resource". With it, refreshImageView leaves the layout's image
            // untouched, and refreshEnabledView leaves the background alone while the tile is
            // enabled.
            setImageResource(UNDEFINED_RECOURSE);
            setBackgroundResource(UNDEFINED_RECOURSE);
            setEnabled(DEFAULT_ENABLED);
        }
    }

    /**
     * Adds the arl_tile layout's views as children of this tile, which is what the id lookups
     * below search.
     */
    public void initializeLayout(Context context)
    {
        inflate(context, R.layout.arl_tile, this);
    }

    /**
     * These are static, so they are set before any constructor runs even though they are declared
     * after initialize.
     */
    private static final int DEFAULT_LABEL_MAX_LINES = 1;
    private static final int UNDEFINED_RECOURSE = -1;
    private static final boolean DEFAULT_ENABLED = true;
    private static final int DEFAULT_IMAGE_PADDING = 0;

    private void initializeFromAttributes(TypedArray a)
    {
        // A missing label attribute gives null from getString, which the TextView shows as empty
        // text.
        setLabel(a.getString(R.styleable.ArlTile_label));
        setLabelMaxLines(a.getInt(R.styleable.ArlTile_labelMaxLines, DEFAULT_LABEL_MAX_LINES));
        // getResourceId returns the -1 default when the attribute is absent, so an unset image
        // leaves the layout's own image in place.
        setImageResource(a.getResourceId(R.styleable.ArlTile_imageResource, UNDEFINED_RECOURSE));
        setBackgroundResource(a.getResourceId(R.styleable.ArlTile_backgroundResource, UNDEFINED_RECOURSE));
        setEnabled(a.getBoolean(R.styleable.ArlTile_enabled, DEFAULT_ENABLED));
        // Each padding attribute is a dimension converted to whole pixels; an absent side falls
        // back to 0.
        setImagePadding(
                a.getDimensionPixelSize(R.styleable.ArlTile_image_paddingLeft, DEFAULT_IMAGE_PADDING),
                a.getDimensionPixelSize(R.styleable.ArlTile_image_paddingTop, DEFAULT_IMAGE_PADDING),
                a.getDimensionPixelSize(R.styleable.ArlTile_image_paddingRight, DEFAULT_IMAGE_PADDING),
                a.getDimensionPixelSize(R.styleable.ArlTile_image_paddingBottom, DEFAULT_IMAGE_PADDING));

        a.recycle();
    }


    /**
     * Packs the superclass state and every mirrored field into one Bundle under keys from
     * VARIABLES; onRestoreInstanceState unpacks the same keys.
     */
    @Override
    protected Parcelable onSaveInstanceState()
    {
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();

        bundle.putParcelable(VARIABLES.instanceStateName, super.onSaveInstanceState());
        bundle.putCharSequence(VARIABLES.labelName, label);
        bundle.putInt(VARIABLES.labelMaxLines, labelMaxLines);
        bundle.putInt(VARIABLES.imageName, imageResource);
        bundle.putInt(VARIABLES.backgroundName, backgroundResource);
        bundle.putBoolean(VARIABLES.isEnabledName, isEnabled);
        bundle.putInt(VARIABLES.imagePaddingLeftName, imagePaddingLeft);
        bundle.putInt(VARIABLES.imagePaddingTopName, imagePaddingTop);
        bundle.putInt(VARIABLES.imagePaddingRightName, imagePaddingRight);
        bundle.putInt(VARIABLES.imagePaddingBottomName, imagePaddingBottom);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // A state that is not a Bundle goes to the superclass unchanged. Otherwise the fields are
        // replayed through their setters, so the child views refresh, and the nested superclass
        // state is pulled out for super.
        Parcelable parcelable = state;
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            setLabel(bundle.getCharSequence(VARIABLES.labelName));
            // There is no default here: a missing key yields 0 lines, and a missing enabled flag
            // on the next lines yields false.
            setLabelMaxLines(bundle.getInt(VARIABLES.labelMaxLines));
            setImageResource(bundle.getInt(VARIABLES.imageName, UNDEFINED_RECOURSE));
            setBackgroundResource(bundle.getInt(VARIABLES.backgroundName, UNDEFINED_RECOURSE));
            setEnabled(bundle.getBoolean(VARIABLES.isEnabledName));
            setImagePadding(
                    bundle.getInt(VARIABLES.imagePaddingLeftName, DEFAULT_IMAGE_PADDING),
                    bundle.getInt(VARIABLES.imagePaddingTopName, DEFAULT_IMAGE_PADDING),
                    bundle.getInt(VARIABLES.imagePaddingRightName, DEFAULT_IMAGE_PADDING),
                    bundle.getInt(VARIABLES.imagePaddingBottomName, DEFAULT_IMAGE_PADDING));

            parcelable = bundle.getParcelable(VARIABLES.instanceStateName);
        }

        super.onRestoreInstanceState(parcelable);
    }


    public CharSequence getLabel()
    {
        return label;
    }

    public void setLabel(CharSequence label)
    {
        this.label = label;
        refreshLabelView();
    }

    private void refreshLabelView()
    {
        TextView labelView = getLabelTextView();
        labelView.setText(label);
    }


    /**
     * Reads the value back from the TextView and stores it, so the field follows changes made
     * directly on the view.
     */
    public int getLabelMaxLines()
    {
        labelMaxLines = getLabelTextView().getMaxLines();
        return labelMaxLines;
    }

    public void setLabelMaxLines(int value)
    {
        labelMaxLines = value;
        getLabelTextView().setMaxLines(value);
    }

    public void setImageResource(int drawableResource)
    {
        this.imageResource = drawableResource;
        refreshImageView();
    }

    /**
     * When no resource is set the image view is skipped. An Animatable drawable has start posted
     * to the view's queue rather than called at once, so it runs later on the UI thread.
     */
    private void refreshImageView()
    {
        if (imageResource == UNDEFINED_RECOURSE)
            return;

        ImageView imageView = getImageView();
        imageView.setImageResource(imageResource);

        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof Animatable)
        {
            imageView.post(((Animatable) drawable)::start);
        }
    }

    public int getBackgroundResource()
    {
        return backgroundResource;
    }

    /**
     * Overrides the View method: the resource is not applied to this layout itself. It is stored
     * and shown on the inner background view by refreshEnabledView.
     */
    @Override
    public void setBackgroundResource(int backgroundResource)
    {
        this.backgroundResource = backgroundResource;
        refreshEnabledView();
    }

    @Override
    public boolean isEnabled()
    {
        return isEnabled;
    }

    /**
     * The flag lives only in this field and drives the overlay alpha and background.
     * super.setEnabled is not called, so this method leaves the tile's own View enabled state
     * unchanged.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        this.isEnabled = enabled;
        refreshEnabledView();
    }

    /**
     * Worked cases: enabled with resource 5 gives alpha 0.3 and background 5; enabled with -1
     * gives alpha 0.3 and leaves the background as it was; disabled gives alpha 0.1 and
     * transparent grey whatever the resource.
     */
    private void refreshEnabledView()
    {
        View enabledView = getEnabledView();
        enabledView.setAlpha(isEnabled ? ENABLED_ALPHA : DISABLED_ALPHA);

        if (backgroundResource == UNDEFINED_RECOURSE && isEnabled)
            return;

        View backgroundView = getBackgroundView();
        backgroundView.setBackgroundResource(isEnabled ? backgroundResource : R.color.arl_transparent_grey);
    }

    /**
     * Reports the left padding only, widened to float.
     */
    public float getImagePadding()
    {
        return imagePaddingLeft;
    }

    public void setImagePadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom)
    {
        this.imagePaddingLeft = paddingLeft;
        this.imagePaddingTop = paddingTop;
        this.imagePaddingRight = paddingRight;
        this.imagePaddingBottom = paddingBottom;

        refreshImagePaddingView();
    }

    private void refreshImagePaddingView()
    {
        ImageView imageView = getImageView();
        imageView.setPadding(
                imagePaddingLeft, imagePaddingTop, imagePaddingRight, imagePaddingBottom);
    }

    /**
     * The view is looked up on each call rather than cached, so the layout must be inflated before
     * any getter or setter that touches it.
     */
    private TextView getLabelTextView()
    {
        return findViewById(R.id.arl_tile_label);
    }

    private ImageView getImageView()
    {
        return findViewById(R.id.arl_tile_image);
    }

    private View getBackgroundView()
    {
        return findViewById(R.id.arl_tile_background);
    }

    private View getEnabledView()
    {
        return findViewById(R.id.arl_tile_enabled_alpha);
    }


    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState. Renaming one means
     * state saved under the old key is no longer found and falls back to getInt/getBoolean
     * defaults.
     */
    private static final class VARIABLES
    {
        private static final String instanceStateName = "instanceState";
        private static final String labelName = "label";
        private static final String labelMaxLines = "labelMaxLines";
        private static final String imageName = "imageResource";
        private static final String backgroundName = "backgroundResource";
        private static final String isEnabledName = "isEnabled";
        private static final String imagePaddingLeftName = "imagePaddingLeft";
        private static final String imagePaddingTopName = "imagePaddingTop";
        private static final String imagePaddingRightName = "imagePaddingRight";
        private static final String imagePaddingBottomName = "imagePaddingBottom";
    }
}
