/*
 * Wraps one content child in a frame and switches between four exclusive states: content, loading,
 * empty and network error. Texts, images and the starting state are read from XML attributes in
 * the constructor, then applied once inflation has added the content child, when the three state
 * views are inflated and added. setStatus hides every view except the one for the chosen state and
 * records that state, which getStatus and getNowStatus return. A tap on the error view's retry
 * control is forwarded to the IReload callback if one has been set.
 */
package com.sx.bibo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sx.bibo.R;

public class MyLoadingLayoutView extends FrameLayout {

    /**
     * Status codes accepted by setStatus; any other value leaves both visibility and the stored
     * status unchanged.
     */
    public static final int SHOW_CONTENT = 1;
    public static final int SHOW_LOADIN = 2;
    public static final int SHOW_NODATA = 3;
    public static final int SHOW_ERORR = 4;
    private Context mContext;
    private int initStatus;//状态
    private IReload iReload;//重新加载接口
    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    /**
     * The value "1" marks "no custom text": buildView only replaces a layout's text when the
     * string is non-null and not "1". An unset attribute makes getString return null, so the
     * constructor overwrites these initial values.
     */
    private String strLoadingText = "1",
            strEmptyText = "1",
            strEmptyHintText = "",
            strErrorText = "1";

    private int resIdEmpty = R.mipmap.img_turn_check_nor;//没数据
    private int redIdError = R.mipmap.img_network_not_data;//网络不好

    private TextView tv1, tv2, tv2_hint, tv3;
    private ImageView img1, img2;

    public MyLoadingLayoutView(Context context) {
        this(context, null);
    }

    public MyLoadingLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadingLayoutView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // Attributes are read by index within the styleable array, so these indexes must match the
        // order of its entries.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyLoadingLayoutView);
        strLoadingText = array.getString(6);
        strEmptyText = array.getString(3);
        strEmptyHintText = array.getString(5);
        strErrorText = array.getString(4);
        resIdEmpty = array.getResourceId(1, R.mipmap.img_turn_check_nor);
        redIdError = array.getResourceId(2, R.mipmap.img_network_not_data);

        // The starting state falls back to 2, the loading view, when the attribute is absent.
        initStatus = array.getInt(0, 2);
        // Every value is copied out before the TypedArray is recycled; it must not be read after
        // this.
        array.recycle();
    }

    public void setiReload(IReload iReload) {
        this.iReload = iReload;//设置重新加载的接口
    }

    @Override
    protected void onFinishInflate() {
        // This runs after the XML children have been added, so the content child exists when
        // buildView looks for it.
        super.onFinishInflate();
        buildView();
    }

    private void buildView() {
        // Only the first XML child is taken as content; with no child, contentView stays null.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            contentView.setVisibility(View.GONE);// 一开始不显示其他视图
        }

        // Inflated with no parent, so each layout's root attributes are not applied; addView later
        // gives the views the frame's default layout parameters.
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_loading, null);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        errorView = LayoutInflater.from(mContext).inflate(R.layout.layout_nonetwork, null);

        tv1 = (TextView) loadingView.findViewById(R.id.layout_loading_tv);
        tv2 = (TextView) emptyView.findViewById(R.id.layout_empty_tv);
        tv2_hint = (TextView) emptyView.findViewById(R.id.layout_empty_hint_tv);
        tv3 = (TextView) errorView.findViewById(R.id.layout_error_tv);

        img1 = (ImageView) emptyView.findViewById(R.id.layout_empty_img);
        img2 = (ImageView) errorView.findViewById(R.id.layout_error_img);

        errorView.findViewById(R.id.re_get_data).setOnClickListener(new OnClickListener() {//重新刷新
            @Override
            public void onClick(View v) {
                // Taps made before setiReload is called do nothing.
                if (null != iReload) {
                    iReload.reloadClick();
                }
            }
        });

        // Each override keeps the layout's own text when its attribute was unset (null) or still
        // holds the "1" marker.
        if (strLoadingText != null && !strLoadingText.equals("1"))
            tv1.setText(strLoadingText);
        if (strEmptyText != null && !strEmptyText.equals("1"))
            tv2.setText(strEmptyText);
        if (strEmptyHintText != null && !strEmptyHintText.equals("1"))
            tv2_hint.setText(strEmptyHintText);
        if (strErrorText != null && !strErrorText.equals("1"))
            tv3.setText(strErrorText);

        // The empty image is only replaced when the attribute differs from the default the
        // constructor falls back to.
        if (resIdEmpty != R.mipmap.img_turn_check_nor)
            img1.setImageResource(resIdEmpty);
        if (redIdError != 1)
            img2.setImageResource(redIdError);

        // The state is applied before the three views are added. Inserting them at indexes 0 to 2
        // pushes the content child to index 3, so content draws above them when it is visible.
        setStatus(initStatus);
        addView(loadingView, 0);
        addView(emptyView, 1);
        addView(errorView, 2);
    }

    /**
     * 设置无数据时显示的图片
     *
     * @param resIdEmpty
     */
    public void setResIdEmpty(int resIdEmpty) {
        // img1 is only assigned in buildView, so this must be called after inflation has finished.
        this.resIdEmpty = resIdEmpty;
        img1.setImageResource(resIdEmpty);
    }

    public void setStrEmptyText(String strEmptyText) {
        this.strEmptyText = strEmptyText;
        // tv2 is assigned in buildView, so this also needs inflation to have finished.
        tv2.setText(strEmptyText);
    }

    /**
     * 设置page的显示状态
     *
     * @param status 1 ：显示内容  2：显示等待对话框 3：显示无数据 4：显示网络错误
     */
    public void setStatus(int status) {
        // Visibility and initStatus change together, so getStatus reflects the last accepted code;
        // for example, setStatus(3) leaves only emptyView visible.
        switch (status) {
            case SHOW_CONTENT:
                initStatus = SHOW_CONTENT;
                contentView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case SHOW_LOADIN:
                initStatus = SHOW_LOADIN;
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case SHOW_NODATA:
                initStatus = SHOW_NODATA;
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case SHOW_ERORR:
                initStatus = SHOW_ERORR;
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;

        }
    }

    public int getStatus() {
        // Returns the same stored status as getNowStatus: the starting value until setStatus
        // accepts a new code.
        return initStatus;
    }

    public int getNowStatus() {
        return initStatus;
    }

    /**
     * @Description: 错误视图点击回调
     */
    public interface IReload {
        void reloadClick();
    }
}
