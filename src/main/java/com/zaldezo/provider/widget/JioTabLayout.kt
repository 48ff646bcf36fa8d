/*
 * Wraps a SmartTabLayout inside a rounded CardView and draws each tab from a custom icon-and-title
 * layout. setup must run first: it loads the bold and medium fonts, installs the tab provider,
 * attaches the ViewPager and sends page selections to setSelectedPosition. setSelectedPosition
 * keeps exactly one tab highlighted, stores selectedIndex and reports the position through
 * onPageChanged. setCurrentPage relies on the viewPager that setup stored.
 */
package com.zaldezo.provider.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt.showView
import com.ogaclejapan.smarttablayout.SmartTabLayout

class JioTabLayout(
    context: Context,
    attrs: AttributeSet
) :
    CardView(context, attrs) {
    lateinit var listOfIcons: List<Int>
    lateinit var viewPager: ViewPager
    /**
     * Index of the highlighted tab. Each new tab view re-applies it, and each page selection
     * replaces it.
     */
    var selectedIndex = 0
    /**
     * Called every time setSelectedPosition runs, which includes each tab creation, not only user
     * page changes.
     */
    var onPageChanged: ((Int) -> Unit)? = null
    private val smartTabLayout: SmartTabLayout get() = findViewById<SmartTabLayout>(R.id.smartTabLayout)!!

    var typefaceBold: Typeface? = null
    var typefaceNormal: Typeface? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_tab_layout, this, true)
        setContentPadding(0, 0, 0, 0)
        setClipToPadding(true)
        radius = resources.getDimension(R.dimen.space_27)
    }

    /**
     * Must be called before setCurrentPage, or the lateinit viewPager is read uninitialised.
     */
    fun setup(listOfIcons: List<Int>, viewPager: ViewPager) {
        this.viewPager = viewPager
        typefaceBold = ResourcesCompat.getFont(context, R.font.avenir_next_bold)
        typefaceNormal = ResourcesCompat.getFont(context, R.font.avenir_next_medium)
        this.listOfIcons = listOfIcons
        smartTabLayout.setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(
                container: ViewGroup,
                position: Int,
                adapter: PagerAdapter
            ): View {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.view_custom_tab, container, false)

                //Match the icons and pages using modulus
                ((view as ViewGroup).getChildAt(0) as ImageView)
                    .apply {
                        // Icons and titles wrap by the icon count. For example, with 3 icons, tab
                        // 4 shows icon 1 and the title of page 1.
                        setImageResource(listOfIcons[position % listOfIcons.size])
                    }
                (view.getChildAt(1) as TextView).text =
                    adapter.getPageTitle(position % listOfIcons.size)
                // Re-applies the highlight as tabs are built. Tabs that do not exist yet are
                // skipped by the null checks in setSelectedPosition.
                setSelectedPosition(selectedIndex)
                return view
            }
        })
        smartTabLayout.setViewPager(viewPager)
        smartTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setSelectedPosition(position)
            }
        })
        showView(smartTabLayout)
    }

    /**
     * Expects child 1 of each tab view to be the TextView from view_custom_tab. The old tab is
     * reset to the dark normal style before the new one gets the white bold style, so selecting
     * the same position again still leaves it highlighted.
     */
    private fun setSelectedPosition(position: Int) {
        // Default the state of the previously selected.
        smartTabLayout.getTabAt(selectedIndex)?.let {
            (it as ViewGroup).getChildAt(1).let {
                (it as TextView).setTextColor(resources.getColor(R.color.text_color_dark))
                it.setTypeface(typefaceNormal)
            }
        }

        smartTabLayout.getTabAt(position)?.let {
            (it as ViewGroup).getChildAt(1).let {
                (it as TextView).setTextColor(resources.getColor(R.color.basic_white))
                it.setTypeface(typefaceBold)
            }
        }
        this.selectedIndex = position
        onPageChanged?.invoke(position)
    }

    fun setCurrentPage(position: Int) {
        // Animates the pager; the listener installed in setup then updates the tab highlight.
        viewPager.setCurrentItem(position, true)
    }
}
