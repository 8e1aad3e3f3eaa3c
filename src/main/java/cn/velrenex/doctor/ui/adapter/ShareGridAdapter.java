/*
 * Draws each share or action cell in a grid by picking its icon from the item's display name. It
 * labels the cell with the same name. Four of the entries also mirror the item's select flag onto
 * the icon's selected state.
 */
package cn.velrenex.doctor.ui.adapter;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ShareTabBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The item type is fixed to ShareTabBean, and the layout id comes from the caller, which must
 * supply the iv_icon and tv_name ids used below.
 */
public class ShareGridAdapter extends BaseQuickAdapter<ShareTabBean> {


    public ShareGridAdapter(int layoutResId, List<ShareTabBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareTabBean item) {
        // A null name becomes an empty string, because a switch on a null String throws; the empty
        // name then matches no case.
        String item_name ="";
        if(item.getName()==null)item_name="";
        else item_name = item.getName() ;
        // A name matching none of the cases leaves the icon's background as it was and only sets
        // the label.
        switch (item_name) {
            case "微信好友":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_weixin);
                break;
            case "朋友圈":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_pengyouquan);
                break;
            case "QQ好友":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_qq);
                break;
            case "新浪微博":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_weibo);
                break;
            case "QQ空间":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_kongjian);
                break;
            // Only the collect, delete, recommend and SMS entries reflect isSelect(), so a
            // selector background can show their on or off state.
            case "收藏":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_save);
                helper.getView(R.id.iv_icon).setSelected(item.isSelect());
                break;
            case "删除":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_delete);
                helper.getView(R.id.iv_icon).setSelected(item.isSelect());
                break;
            case "加精推荐":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_jing);
                helper.getView(R.id.iv_icon).setSelected(item.isSelect());
                break;
            case "短信分享":
                helper.getView(R.id.iv_icon).setBackgroundResource(R.drawable.ico_sms);
                helper.getView(R.id.iv_icon).setSelected(item.isSelect());
                break;

        }
        // The label is set after the switch, so every cell shows its name even when no icon
        // matched.
        helper.setText(R.id.tv_name, item_name);

    }
}
