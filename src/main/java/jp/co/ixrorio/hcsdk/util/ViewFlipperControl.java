package jp.co.ixrorio.hcsdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlipperを拡張するクラスです。
 * View#setIDを使用した場合に有効です。
 * 
 */
public class ViewFlipperControl extends ViewFlipperWorkAround {

    /**
     * コンストラクタ
     */
    public ViewFlipperControl(Context context) {
        super(context);
    }
    
    /**
     * コンストラクタ
     */
    public ViewFlipperControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 指定したIDの View に切り替えます。
     * 
     * @param id 　ViewのID
     * @return 切り替えた時はtrue、既に表示されている場合(切替の必要ない場合)はfalseです。
     * @throws IllegalArgumentException IDが見つからないとき
     */
    public boolean showViewById(int id) {
        final View current = getCurrentView();
        
        // The current view is checked before the lookup, so asking for the shown view returns
        // false without switching.
        if (current.getId() == id) {
            return false;
        }
        
        final View target = findChildViewById(id);
        
        if (target == null) {
            // An unknown ID is an error, unlike the already-shown case, which only returns false.
            throw new IllegalArgumentException();
        }

        // setDisplayedChild takes an index, so the found view is mapped back to its position.
        setDisplayedChild(indexOfChild(target));
        
        return true;
    }

    /**
     * ViewFlipperの子から指定したIDのViewを返します。
     * 
     * @param id 検索したいViewのID
     * @return 指定したViewのインスタンス。見つからない場合はnull
     */
    public View findChildViewById(int id) {
        // Only direct children are searched, not their descendants, and the first match wins when
        // IDs repeat.
        final int count = getChildCount();
        View v;
        
        for (int i=0; i < count; i++) {
            v = getChildAt(i);
            
            if (v.getId() == id) {
                return v;
            }
        }
        
        return null;
    }

    /**
     * 指定した View が表示中の場合、次の View に切り替えます。
     * 
     * @param view 表示を終了したい View
     * @return Viewを切り替えたときはtrue, 切り替えなかったときはfalse.
     */
    public boolean showNextIfCurrentIs(View view) {
        // Compared by reference, so the exact instance must be the one displayed.
        if (getCurrentView() != view) {
            return false;
        }
        showNext();
        return true;
    }

    /**
     * 指定したIDの View が表示中の場合、次の View に切り替えます。
     * 
     * @param viewId 表示を終了したい View のID
     * @return Viewを切り替えたときはtrue, 切り替えなかったときはfalse.
     */
    public boolean showNextIfCurrentIs(int viewId) {
        if (getCurrentView().getId() != viewId) {
            return false;
        }
        showNext();
        return true;
    }
}
