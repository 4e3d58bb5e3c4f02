/*
 * Shows the help guide as a swipeable banner of six image resources with a circle indicator, plus
 * a title bar recoloured to white with a back button. initView builds the adapter and configures
 * the banner. The adapter inflates one image item per page and binds each resource id to that
 * page's ImageView.
 */
package cn.obtelio.greenhome.ui.linkage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.ui.base.BaseActivity
import cn.obtelio.greenhome.ui.widget.DrawableTextView
import cn.obtelio.greenhome.util.ScreenUtil

import com.obtelio.gwh.pro.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator

class GuidePageActivity : BaseActivity() {
    /**
     * Feeds drawable resource ids to the banner, one page per id, setting each id directly on the
     * page's ImageView. A null id leaves the page as it was.
     */
    class GuidePageAdapter(data: List<Int>, ctx : Context) : BannerAdapter<Int, GuidePageAdapter.ImageViewHolder>(data) {
        //更新数据
        override fun onBindView(holder: ImageViewHolder?, data: Int?, position: Int, size: Int) {
            //给ImageView设置图片资源
            if (data != null) {
                holder?.imageView?.setImageResource(data)
            }
        }

        //创建ViewHolder
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_linkage_guide, parent, false)
            return ImageViewHolder(view)
        }

        inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            var rootView = view

            val imageView = itemView.findViewById<ImageView>(R.id.img_guide);
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        //帮助页图片
        val list = listOf(R.mipmap.help1, R.mipmap.help2, R.mipmap.help3, R.mipmap.help4, R.mipmap.help5, R.mipmap.help6)
        adapter = GuidePageAdapter(list, applicationContext);

        //设置轮播
        findViewById<Banner<Int, GuidePageAdapter>>(R.id.banner_guide).apply {
            this.setAdapter(this@GuidePageActivity.adapter)
            this.setIndicator(CircleIndicator(this@GuidePageActivity))
            this.setIndicatorNormalColor(getColor(R.color.item_linkage_guide_normal))
            this.setIndicatorSelectedColor(getColor(R.color.item_linkage_guide_selected))
            // Only the bottom margin is set, which lifts the dots 32dp, converted to pixels, above
            // the bottom edge.
            this.setIndicatorMargins(IndicatorConfig.Margins(0,0,0, ScreenUtil.dp2px(applicationContext, 32f).toInt()))
            this.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            // Auto-loop is off, so pages change only when the user swipes.
            this.isAutoLoop(false)
        }
        //标题相关
        findViewById<TextView>(R.id.text_title).text = "帮助"
        initStatusBarLight()
        (findViewById<TextView>(R.id.text_title)).setTextColor(getColor(R.color.white_text_color))
        (findViewById<DrawableTextView>(R.id.image_left)).setTextColor(getColor(R.color.white_text_color))
        val drawable = ContextCompat.getDrawable(this, R.mipmap.ic_back_white)?.apply {
            val drawableLength = resources.getDimensionPixelOffset(R.dimen.img_back_length)
            // setCompoundDrawables uses the drawable's own bounds, so without these the back icon
            // would have zero size and not appear.
            setBounds(0, 0, drawableLength, drawableLength)
        }
        (findViewById<DrawableTextView>(R.id.image_left)).setCompoundDrawables(drawable, null, null, null)
        (findViewById<DrawableTextView>(R.id.image_left)).setOnClickListener {
            // The back link behaves the same as the system back button.
            onBackClick(it)
        }
    }

    /**
     * Set in initView; holds the adapter the banner uses.
     */
    var adapter : GuidePageAdapter?=null

    override fun getTitleResId(): Int = 0

    override fun getLayoutId(): Int = R.layout.activity_linkage_guide

    private fun onBackClick(v : View) {
        onBackPressed()
    }

}
