/*
 * Shows queued acquisition notices one at a time: each card gained and each folder completed in a
 * collection taken from the shared OpenSvData queue. Every notice runs a fixed cycle of slide-in,
 * display wait, slide-out and a short gap. Animation end listeners and delayed posts on a
 * main-looper handler chain the steps, and each cycle returns to onStartUnit for the next card or
 * folder. When a collection runs out, the next one is popped from the queue. When the queue is
 * empty the panel is hidden and hgApi.onResultImakore is called; hideUI cancels the chain at any
 * point.
 */
package jp.co.ixrorio.hcsdk.api.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.ixrorio.hcsdk.R;
import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.hcsdk.internal.OpenSvData.ImakoreCFolder;
import jp.co.ixrorio.hcsdk.internal.OpenSvData.ImakoreCard;
import jp.co.ixrorio.hcsdk.internal.OpenSvData.ImakoreCollection;
import jp.co.ixrorio.hcsdk.util.DLog;
import jp.co.ixrorio.hcsdk.util.SimpleSound;

public class ImakoreUI {

	/**
	 * Only used to report, through onResultImakore, that the queue has been drained.
	 */
	private final IxrorioAPI hgApi;
	/**
	 * viewImakore is the container switched between VISIBLE and GONE, while viewImakoreMove is the
	 * part that receives the slide animations.
	 */
	private final View viewImakore;
	private final View viewImakoreMove;
	/**
	 * For each notice just one of these three images is made visible: mono for a single card, few
	 * for cardnum above 1, folder for a completed folder.
	 */
	private final View imgCardMono;
	private final View imgCardFew;
	private final View imgFolder;
	
	private SimpleSound simpleSound;
	/**
	 * Bound to the main looper, so the delayed steps run on the UI thread; hideUI removes every
	 * pending post on it to stop the cycle.
	 */
	private Handler handler;
	private final Activity activity;

	/**
	 * Indexes of the next card and next folder to show in the current collection; all cards are
	 * shown before any folder.
	 */
	private int cntCard;
	private int cntFolder;
	
	private ArrayList<ImakoreCard> cards;
	private ArrayList<ImakoreCFolder> folders;
	
	/**
	 * Durations in milliseconds; one notice takes 800 + 5000 + 800 + 500 = 7100 ms, so a
	 * collection of 3 cards and 2 folders takes about 35.5 s.
	 */
	private final int durDownIn = 800;
	private final int durDispWait = 5000;
	private final int durDownOut = 800;
	private final int durHideWait = 500;
	
	public ImakoreUI(Activity activity, IxrorioAPI hgApi) {

		this.activity = activity;
		this.hgApi = hgApi;
		simpleSound = new SimpleSound(activity);
		handler = new Handler(activity.getMainLooper());
		
		viewImakore = activity.findViewById(R.id.imakore);
		viewImakoreMove = activity.findViewById(R.id.imakore_move);
		imgCardMono = activity.findViewById(R.id.imakoreCardMonoImg);
		imgCardFew = activity.findViewById(R.id.imakoreCardFewImg);
		imgFolder = activity.findViewById(R.id.imakoreFoldImg);
	}
	
	public void hideUI() {
		// The listener is detached before the animation is cleared, so no end callback can post
		// the next step after the UI is hidden.
		if (viewImakoreMove.getAnimation() != null)
			viewImakoreMove.getAnimation().setAnimationListener(null);
		viewImakoreMove.clearAnimation();
		handler.removeCallbacksAndMessages(null);
		viewImakore.setVisibility(View.GONE);
		cntCard = cntFolder = 0;
	}

	/**
	 * Starts from the head of the queue with fresh counters; it does not cancel pending posts,
	 * which only hideUI does.
	 */
	public void showUI() {
		cntCard = cntFolder = 0;
		viewImakore.setVisibility(View.GONE);
		imakoreProcedure();
	}
	
	/**
	 * Each collection is removed from the queue before it is shown, so it is not replayed after an
	 * interruption. Example: with a queue of [A with 3 cards, B with empty lists], A is shown;
	 * after its last card, B is popped and skipped, the queue is empty, and onResultImakore is
	 * called.
	 */
	public void imakoreProcedure() {
		OpenSvData store = OpenSvData.getInstance();

		while(true) {
			ImakoreCollection nowShowing = store.getImakore(0);
			if(nowShowing == null) {
				viewImakore.setVisibility(View.GONE);
				hgApi.onResultImakore();
				break;
			}
			store.removeImakore(0);

			if(nowShowing.imakoreCards.size() == 0 && nowShowing.imakoreFolders.size() == 0) {
				DLog.d("imakoreProcedure:skip");
				continue;
			}
	
			cntCard = cntFolder = 0;
			cards = nowShowing.imakoreCards;
			folders = nowShowing.imakoreFolders;

			onStartUnit();
			break;
		}
	}
	
	/**
	 * Shows one notice per call; the text views are first reset to the card layout, and the folder
	 * branch switches them over.
	 */
	public void onStartUnit() {
		DLog.d("imakore:onStartUnit():cards("+cntCard+"),("+cntFolder+")");

		viewImakore.setVisibility(View.GONE);
		TextView mesC1 = (TextView)viewImakore.findViewById(R.id.imakoreTextC1);
		TextView mesC2 = (TextView)viewImakore.findViewById(R.id.imakoreTextC2);
		ImageView rareLv = (ImageView)viewImakore.findViewById(R.id.imakoreRareStar);
		TextView mesC3 = (TextView)viewImakore.findViewById(R.id.imakoreTextC3);
		TextView mesF1 = (TextView)viewImakore.findViewById(R.id.imakoreTextF1);
		TextView mesF2 = (TextView)viewImakore.findViewById(R.id.imakoreTextF2);
		
		mesC1.setVisibility(View.VISIBLE);
		mesC2.setVisibility(View.VISIBLE);
		rareLv.setVisibility(View.VISIBLE);
		mesC3.setVisibility(View.VISIBLE);
		mesF1.setVisibility(View.GONE);
		mesF2.setVisibility(View.GONE);
		
		if(cards.size() > cntCard) {
			// カードを処理
			ImakoreCard card = cards.get(cntCard);
			// 画像
			imgFolder.setVisibility(View.GONE);
			// With cardnum 1 (or less) the single-card image is used, and with 2 or more the
			// multi-card image.
			if (card.cardnum > 1){
				imgCardMono.setVisibility(View.GONE);
				imgCardFew.setVisibility(View.VISIBLE);
			} else {
				imgCardMono.setVisibility(View.VISIBLE);
				imgCardFew.setVisibility(View.GONE);
			}
			// メッセージ
			mesC1.setText(card.cardname);
			mesC2.setText("レア度：");
			String mesBuff = new Integer(card.cardnum).toString();
			mesC3.setText(mesBuff + "枚獲得しました");
			// 星
			Bitmap srcImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.rare_sp);
			int srcW = srcImg.getWidth();
			int srcH = srcImg.getHeight();
			int dstH = srcH / 6;
			Bitmap dst = Bitmap.createBitmap(srcImg, 0, card.rarelevel * dstH, srcW, dstH);
			rareLv.setImageBitmap(dst);

			activity.onContentChanged();

			simpleSound.play(R.raw.tc_memento_icon);
			
			// Advanced after the notice is set up, so the call after the next slide-out shows the
			// following card.
			cntCard++;
		} else if(folders.size() > cntFolder) {
			// フォルダを処理
			ImakoreCFolder folder = folders.get(cntFolder);

			mesC1.setVisibility(View.GONE);
			mesC2.setVisibility(View.GONE);
			rareLv.setVisibility(View.GONE);
			mesC3.setVisibility(View.GONE);
			mesF1.setVisibility(View.VISIBLE);
			mesF2.setVisibility(View.VISIBLE);

			imgCardMono.setVisibility(View.GONE);
			imgCardFew.setVisibility(View.GONE);
			imgFolder.setVisibility(View.VISIBLE);

			mesF1.setText(folder.foldername);
			mesF2.setText("コンプリート");

			simpleSound.play(R.raw.tc_folder_complete);

			cntFolder++;
		} else {
			imakoreProcedure();
			return;
		}
		
		// The end of this slide-in starts the display timer in onEndDownInAnim.
		Animation aniDownIn = AnimationUtils.loadAnimation(activity, R.anim.down_in);
		aniDownIn.setDuration(durDownIn);
		
		viewImakore.setVisibility(View.VISIBLE);
		aniDownIn.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				onEndDownInAnim();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
	                
			}

			@Override
			public void onAnimationStart(Animation animation) {
	                
			}       		
		});
		viewImakoreMove.setVisibility(View.VISIBLE);
		viewImakoreMove.startAnimation(aniDownIn);
    }

	private void onEndDownInAnim() {
		// Keeps the notice on screen for durDispWait before the slide-out starts.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onEndVisibleTimer();
			}
		}, durDispWait);
	}

	private void onEndVisibleTimer() {
		// The end of the slide-out leads, through onEndDownOutAnim, to the gap before the next
		// notice.
		Animation aniDownOut = AnimationUtils.loadAnimation(activity, R.anim.down_out);
		aniDownOut.setDuration(durDownOut);
		
		aniDownOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				onEndDownOutAnim();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
        
			}

			@Override
			public void onAnimationStart(Animation animation) {
        
			}       		
		});

		viewImakoreMove.startAnimation(aniDownOut);
		viewImakoreMove.setVisibility(View.GONE);
	}

	private void onEndDownOutAnim() {
		// After durHideWait the next notice is shown, or the next collection is started.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onStartUnit();
			}
		}, durHideWait);
	}
	
	/**
	 * Only enqueues three test collections and does not start showing them; the third has empty
	 * lists to exercise the skip path in imakoreProcedure.
	 */
	public void debugImakore() {
		OpenSvData store = OpenSvData.getInstance();
		
		ArrayList<ImakoreCard> cards = new ArrayList<ImakoreCard>();
		cards.add(new ImakoreCard("SP00103", "料理レシピ辞典", 1, 1));
		cards.add(new ImakoreCard("SP00105", "シルクのエプロン", 10, 5));
		cards.add(new ImakoreCard("SP00110", "曹操・孫権・劉備の桃園の誓い", 2, 3));
		ArrayList<ImakoreCFolder> folders = new ArrayList<ImakoreCFolder>();
		folders.add(new ImakoreCFolder("FD00011", "第１１集　トイコック"));
		folders.add(new ImakoreCFolder("FD00013", "トイコック"));
		store.addImakore(cards, folders);

		cards = new ArrayList<ImakoreCard>();
		cards.add(new ImakoreCard("SP00104", "黄金のフライパン", 2, 2));
		cards.add(new ImakoreCard("SP00109", "フランス人形「シャーロット」", 1, 5));
		cards.add(new ImakoreCard("SP00110", "曹操・孫権・劉備の桃園の誓い", 2, 3));
		folders = new ArrayList<ImakoreCFolder>();
		folders.add(new ImakoreCFolder("FD00013", "第１１集 トイコック"));
		store.addImakore(cards, folders);

		cards = new ArrayList<ImakoreCard>();
		folders = new ArrayList<ImakoreCFolder>();
		store.addImakore(cards, folders);
	}
}
