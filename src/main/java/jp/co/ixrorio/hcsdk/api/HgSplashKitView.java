/*
 * Draws a splash screen: a white background, three bitmaps from drawable resources and a centred
 * spinner child. onLayout works out the bitmap offsets and moves the spinner, choosing proportions
 * by whether the view is taller than wide. onDraw paints the bitmaps at the stored offsets, so
 * they sit at zero until a layout pass has run.
 */
package jp.co.ixrorio.hcsdk.api;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import jp.co.ixrorio.hcsdk.R;

public class HgSplashKitView extends FrameLayout {

	private final ProgressBar progressBar;
	private Bitmap bitmapRightTop;
	private Bitmap bitmapCopyright;
	private Bitmap bitmapLogo;
	private float  xRightTop;
	private float  xCopyright;
	private float  yCopyright;
	private float  xLogo;
	private float  yLogo;

	public HgSplashKitView(final Context context) {
		this(context, null);
	}

	public HgSplashKitView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HgSplashKitView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		this.setBackgroundColor(0xffffffff);

		Resources r = context.getResources();
		this.bitmapRightTop = getBitmap(r, R.drawable.splash_right_top);
		this.bitmapCopyright = getBitmap(r, R.drawable.splash_copy);
		this.bitmapLogo = getBitmap(r, R.drawable.splash_logo);

		// The spinner is built in code with the platform's inverse progress style and sized to
		// wrap its content.
		this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
		this.progressBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.addView(progressBar);
	}

	/**
	 * Casts to BitmapDrawable, so each of the three resources must be a bitmap image; any other
	 * drawable type throws ClassCastException.
	 */
	private static Bitmap getBitmap(Resources r, int id) {
		return ((BitmapDrawable)r.getDrawable(id)).getBitmap();
	}

	@Override
	public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Portrait only when width is less than height. A square view takes the landscape branch.
		if(right - left < bottom - top){
			// Portrait
			this.xRightTop = (right - left) - this.bitmapRightTop.getWidth();
			// Centred, then shifted one pixel left. For example, with a width of 480 and an image
			// 200 wide: (480 - 200) / 2 - 1 = 139.
			this.xCopyright = ((right - left) - this.bitmapCopyright.getWidth()) / 2f - 1;
			this.yCopyright = bottom - top - this.bitmapCopyright.getHeight() - 25;
			this.xLogo = ((right - left) - this.bitmapLogo.getWidth()) / 2f + 1;
			// Centres the logo at 31.6% of the height. For example, with a height of 800 and a
			// logo 100 tall: 252.8 - 50 = 202.8.
			this.yLogo = (bottom - top) * 0.316f - this.bitmapLogo.getHeight() / 2f;
				// super.onLayout has already laid out the spinner, so its current size is reused
				// to re-centre it.
				final int pbw = this.progressBar.getWidth();
				final int pbh = this.progressBar.getHeight();
				final int pbx = ((right - left) - pbw) / 2;
				// Spinner centre at 52.4% of the height. For example, with a height of 800 and a
				// spinner 48 tall: (int)419.2 - 24 = 395.
				final int pby = (int)((bottom - top) * 0.524f) - pbh / 2;
				this.progressBar.layout(pbx, pby, pbx + pbw, pby + pbh);
			} else {
			// Landscape
			this.xRightTop = (right - left) - this.bitmapRightTop.getWidth();
			this.xCopyright = ((right - left) - this.bitmapCopyright.getWidth()) / 2f - 1;
			this.yCopyright = bottom - top - this.bitmapCopyright.getHeight() - 25;
			this.xLogo = ((right - left) - this.bitmapLogo.getWidth()) / 2f + 1;
			// In landscape the logo centre sits higher, at 37% of the height, plus one pixel.
			this.yLogo = (bottom - top) * 0.370f - this.bitmapLogo.getHeight() / 2f + 1;
				final int pbw = this.progressBar.getWidth();
				final int pbh = this.progressBar.getHeight();
				final int pbx = ((right - left) - pbw) / 2;
				// In landscape the spinner centre is at 62.5% of the height.
				final int pby = (int)((bottom - top) * 0.625f) - pbh / 2;
				this.progressBar.layout(pbx, pby, pbx + pbw, pby + pbh);
		}
	}
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(this.bitmapRightTop, this.xRightTop, 0, null);
		canvas.drawBitmap(this.bitmapCopyright, this.xCopyright, this.yCopyright, null);
		canvas.drawBitmap(this.bitmapLogo, this.xLogo, this.yLogo, null);
	}
}
