/*
 * Draws a white full-size splash with three bitmap resources and a centred spinner: one bitmap at
 * the top-right corner, one centred near the bottom and one centred in the upper part. The
 * constructor decodes the bitmaps and adds the progress bar as the only child. onLayout then works
 * out every drawing position and places the progress bar from the view's size, with separate
 * ratios for portrait and landscape, and onDraw paints the bitmaps at those stored positions.
 * recycle() nulls the bitmap fields, so it must come only after the view is no longer laid out or
 * drawn.
 */
package jp.co.ixrorio.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import jp.co.ixrorio.lib.R;

public class HgSplashKitView extends FrameLayout {
	private final ProgressBar progressBar;
	private Bitmap bitmapRightTop, bitmapCopyright, bitmapLogo;
	private float xRightTop, xCopyright, yCopyright, xLogo, yLogo;

	public HgSplashKitView(Context context) {
		this(context, null);
	}
	
	public HgSplashKitView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HgSplashKitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A FrameLayout without a background skips onDraw; setting a background colour turns
		// drawing on, so the bitmaps are painted.
		setBackgroundColor(Color.WHITE);
		final Resources r = context.getResources();
		bitmapRightTop = getBitmap(r, R.drawable.splash_right_top);
		bitmapCopyright = getBitmap(r, R.drawable.splash_copy);
		bitmapLogo = getBitmap(r, R.drawable.splash_logo);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(progressBar);		
	}
	
	public void recycle() {
		bitmapRightTop.recycle();
		bitmapRightTop = null;
		bitmapCopyright.recycle();
		bitmapCopyright = null;
		bitmapLogo.recycle();
		bitmapLogo = null;
	}
	
	private static Bitmap getBitmap(Resources r, int id) {
		return BitmapFactory.decodeResource(r, id);
	}

	@Override
	public void onLayout(boolean change, int l, int t, int r, int b) {
		super.onLayout(change, l, t, r, b);
		// Portrait is chosen only when the width is less than the height; a square view takes the
		// landscape ratios.
		if (r - l < b - t) {
			// 縦向き
			xRightTop = (r - l) - bitmapRightTop.getWidth();
			xCopyright = ((r - l) - bitmapCopyright.getWidth()) / 2f - 1f;
			// Keeps the bottom edge of this bitmap 25 px above the bottom of the view.
			yCopyright = b - t - bitmapCopyright.getHeight() - 25f;
			xLogo = ((r - l) - bitmapLogo.getWidth()) / 2f + 1f;
			// The logo is centred on 31.6% of the height; for example, a height of 800 and a logo
			// 100 high give 252.8 - 50 = 202.8.
			yLogo = (b - t) * 0.316f - bitmapLogo.getHeight() / 2f;

			// プログレスバーを横中央、高さの比率で配置する
			int pbw = progressBar.getWidth();
			// super.onLayout has already laid the progress bar out at its measured size, so these
			// values are its real size.
			int pbh = progressBar.getHeight();
			int pbx = ((r - l) - pbw) / 2;
			// The spinner is centred on 52.4% of the height; for example, 800 high with a 48 px
			// spinner gives (int) 419.2 - 24 = 395.
			int pby = (int) ((b - t) * 0.524f) - pbh / 2;
			progressBar.layout(pbx, pby, pbx + pbw, pby + pbh);
		}
		else {
			// 横向き
			xRightTop = (r - l) - bitmapRightTop.getWidth();
			xCopyright = ((r - l) - bitmapCopyright.getWidth()) / 2f - 1f;
			yCopyright = b - t - bitmapCopyright.getHeight() - 25f;
			xLogo = ((r - l) - bitmapLogo.getWidth()) / 2f + 1f;
			yLogo = (b - t) * 0.37f - bitmapLogo.getHeight() / 2f + 1f;
			
			// プログレスバーを横中央、高さの比率で配置する
			int pbw = progressBar.getWidth();
			int pbh = progressBar.getHeight();
			int pbx = ((r - l) - pbw) / 2;
			// In landscape the spinner sits lower, at 62.5% of the height; for example, 480 high
			// with a 48 px spinner gives 300 - 24 = 276.
			int pby = (int) ((b - t) * 0.625f) - pbh / 2;
			progressBar.layout(pbx, pby, pbx + pbw, pby + pbh);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Children are drawn after onDraw, so the progress bar always appears above these bitmaps.
		canvas.drawBitmap(bitmapRightTop, xRightTop, 0f, null);
		canvas.drawBitmap(bitmapCopyright, xCopyright, yCopyright, null);
		canvas.drawBitmap(bitmapLogo, xLogo, yLogo, null);
	}
}
