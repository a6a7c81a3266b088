/*
 * Shows one of three pages of background thumbnails: a landscape media grid, a portrait photo grid
 * or a color grid, chosen by the "page" argument. A tap on a thumbnail picks that background.
 * onViewCreated reads the argument, shows the matching box and binds each thumbnail to a numeric
 * background id. It also marks the thumbnail whose id equals MainActivity.mainBgIndex and posts a
 * scroll that brings the current selection into view. A tap goes through setBackground, which
 * writes the id to MainActivity.mainBgIndex and to shared preferences and then closes the
 * activity. View lookups go through a per-view cache that onDestroyView empties.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView

import androidx.fragment.app.Fragment

import com.ixnovex.clock.MainActivity
import com.ixnovex.clock.R

import app.theme.PageIndexHolder

class BackgroundFragment : Fragment() {

    /**
     * Opened in onViewCreated. setBackground relies on it, which holds because thumbnail clicks
     * can only arrive after the view exists.
     */
    private lateinit var settings: SharedPreferences

    /**
     * Maps a view id to the view found in the current view hierarchy. Only non-null lookups are
     * stored, and onDestroyView clears the map so a recreated view never gets views from the old
     * one.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view for id, or finds and caches it. When there is no view yet or the id
     * is absent, the return inside the getOrPut lambda leaves this function with null before
     * anything is stored, so a later call tries the lookup again.
     */
    private fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }

    /**
     * 0 selects the landscape media box, 1 the portrait photo box and 2 the color box. It is set
     * from the "page" argument in onViewCreated.
     */
    private var layoutMode: Int = 0

    // The page index that the pager adapter set right before creating this page, kept in the
    // arguments so that a page the system recreates (after a rotation) shows the same box.
    init {
        arguments = Bundle().apply { putInt("page", PageIndexHolder.index) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_background, container, false)

    }

    /**
     * Runs on every view creation, including after the view is destroyed and rebuilt, so
     * listeners, marks and scrolling are applied afresh each time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once per view creation.
        layoutMode = requireArguments().getInt("page")
        // This is the same preferences file that setBackground writes PREF_MAIN_BG into.
        settings =
            requireContext().getSharedPreferences("CLOCK_SECOND", Context.MODE_PRIVATE)

        // Exactly one of the three boxes is visible for modes 0, 1 and 2. For any other value all
        // three are gone.
        findViewCached(ViewIds.llMediaLandBox)?.visibility =
            if (layoutMode == 0) View.VISIBLE else View.GONE

        findViewCached(ViewIds.llPhotoPortBox)?.visibility =
            if (layoutMode == 1) View.VISIBLE else View.GONE

        findViewCached(ViewIds.llColorPortBox)?.visibility =
            if (layoutMode == 2) View.VISIBLE else View.GONE

        // This is set before the mode switch, so in mode 0 bindThumbnail(201) below replaces this
        // listener. In the other modes it stays if the layout holds this view.
        findViewCached(ViewIds.ivPadViewD1)?.setOnClickListener { setBackground(201) }

        // Local helper: a tap stores bgId through setBackground. The thumbnail whose id equals the
        // current MainActivity.mainBgIndex gets the ic_clock_dis image as its mark. For example,
        // with index 205 only ivPadViewD5 in mode 0 is marked.
        fun ImageView.bindThumbnail(bgId: Int) {
            setOnClickListener {
                setBackground(bgId)
            }

            if (MainActivity.mainBgIndex == bgId) {
                setImageResource(R.mipmap.ic_clock_dis)
            }
        }

        // Each mode binds its own id range: mode 0 uses 201..260, mode 1 uses 101..160, and every
        // other value uses 0..14. The casts are non-null, so the layout must hold each of these
        // ids as an ImageView or the cast throws.
        when (layoutMode) {
            0 -> { // MEDIA_LAND
                (findViewCached(ViewIds.ivPadViewD1) as ImageView).bindThumbnail(201)
                (findViewCached(ViewIds.ivPadViewD2) as ImageView).bindThumbnail(202)
                (findViewCached(ViewIds.ivPadViewD3) as ImageView).bindThumbnail(203)
                (findViewCached(ViewIds.ivPadViewD4) as ImageView).bindThumbnail(204)
                (findViewCached(ViewIds.ivPadViewD5) as ImageView).bindThumbnail(205)
                (findViewCached(ViewIds.ivPadViewD6) as ImageView).bindThumbnail(206)
                (findViewCached(ViewIds.ivPadViewD7) as ImageView).bindThumbnail(207)
                (findViewCached(ViewIds.ivPadViewD8) as ImageView).bindThumbnail(208)
                (findViewCached(ViewIds.ivPadViewD9) as ImageView).bindThumbnail(209)
                (findViewCached(ViewIds.ivPadViewD10) as ImageView).bindThumbnail(210)
                (findViewCached(ViewIds.ivPadViewD11) as ImageView).bindThumbnail(211)
                (findViewCached(ViewIds.ivPadViewD12) as ImageView).bindThumbnail(212)
                (findViewCached(ViewIds.ivPadViewD13) as ImageView).bindThumbnail(213)
                (findViewCached(ViewIds.ivPadViewD14) as ImageView).bindThumbnail(214)
                (findViewCached(ViewIds.ivPadViewD15) as ImageView).bindThumbnail(215)
                (findViewCached(ViewIds.ivPadViewD16) as ImageView).bindThumbnail(216)
                (findViewCached(ViewIds.ivPadViewD17) as ImageView).bindThumbnail(217)
                (findViewCached(ViewIds.ivPadViewD18) as ImageView).bindThumbnail(218)
                (findViewCached(ViewIds.ivPadViewD19) as ImageView).bindThumbnail(219)
                (findViewCached(ViewIds.ivPadViewD20) as ImageView).bindThumbnail(220)
                (findViewCached(ViewIds.ivPadViewD21) as ImageView).bindThumbnail(221)
                (findViewCached(ViewIds.ivPadViewD22) as ImageView).bindThumbnail(222)
                (findViewCached(ViewIds.ivPadViewD23) as ImageView).bindThumbnail(223)
                (findViewCached(ViewIds.ivPadViewD24) as ImageView).bindThumbnail(224)
                (findViewCached(ViewIds.ivPadViewD25) as ImageView).bindThumbnail(225)
                (findViewCached(ViewIds.ivPadViewD26) as ImageView).bindThumbnail(226)
                (findViewCached(ViewIds.ivPadViewD27) as ImageView).bindThumbnail(227)
                (findViewCached(ViewIds.ivPadViewD28) as ImageView).bindThumbnail(228)
                (findViewCached(ViewIds.ivPadViewD29) as ImageView).bindThumbnail(229)
                (findViewCached(ViewIds.ivPadViewD30) as ImageView).bindThumbnail(230)
                (findViewCached(ViewIds.ivPadViewD31) as ImageView).bindThumbnail(231)
                (findViewCached(ViewIds.ivPadViewD32) as ImageView).bindThumbnail(232)
                (findViewCached(ViewIds.ivPadViewD33) as ImageView).bindThumbnail(233)
                (findViewCached(ViewIds.ivPadViewD34) as ImageView).bindThumbnail(234)
                (findViewCached(ViewIds.ivPadViewD35) as ImageView).bindThumbnail(235)
                (findViewCached(ViewIds.ivPadViewD36) as ImageView).bindThumbnail(236)
                (findViewCached(ViewIds.ivPadViewD37) as ImageView).bindThumbnail(237)
                (findViewCached(ViewIds.ivPadViewD38) as ImageView).bindThumbnail(238)
                (findViewCached(ViewIds.ivPadViewD39) as ImageView).bindThumbnail(239)
                (findViewCached(ViewIds.ivPadViewD40) as ImageView).bindThumbnail(240)
                (findViewCached(ViewIds.ivPadViewD41) as ImageView).bindThumbnail(241)
                (findViewCached(ViewIds.ivPadViewD42) as ImageView).bindThumbnail(242)
                (findViewCached(ViewIds.ivPadViewD43) as ImageView).bindThumbnail(243)
                (findViewCached(ViewIds.ivPadViewD44) as ImageView).bindThumbnail(244)
                (findViewCached(ViewIds.ivPadViewD45) as ImageView).bindThumbnail(245)
                (findViewCached(ViewIds.ivPadViewD46) as ImageView).bindThumbnail(246)
                (findViewCached(ViewIds.ivPadViewD47) as ImageView).bindThumbnail(247)
                (findViewCached(ViewIds.ivPadViewD48) as ImageView).bindThumbnail(248)
                (findViewCached(ViewIds.ivPadViewD49) as ImageView).bindThumbnail(249)
                (findViewCached(ViewIds.ivPadViewD50) as ImageView).bindThumbnail(250)
                (findViewCached(ViewIds.ivPadViewD51) as ImageView).bindThumbnail(251)
                (findViewCached(ViewIds.ivPadViewD52) as ImageView).bindThumbnail(252)
                (findViewCached(ViewIds.ivPadViewD53) as ImageView).bindThumbnail(253)
                (findViewCached(ViewIds.ivPadViewD54) as ImageView).bindThumbnail(254)
                (findViewCached(ViewIds.ivPadViewD55) as ImageView).bindThumbnail(255)
                (findViewCached(ViewIds.ivPadViewD56) as ImageView).bindThumbnail(256)
                (findViewCached(ViewIds.ivPadViewD57) as ImageView).bindThumbnail(257)
                (findViewCached(ViewIds.ivPadViewD58) as ImageView).bindThumbnail(258)
                (findViewCached(ViewIds.ivPadViewD59) as ImageView).bindThumbnail(259)
                (findViewCached(ViewIds.ivPadViewD60) as ImageView).bindThumbnail(260)
            }

            // The view names continue past A9 with letters (AA..AZ, then B1..BP) while the ids
            // keep counting by one. So ivPadViewAA is 110, ivPadViewB1 is 136 and ivPadViewBP is
            // 160.
            1 -> { // PHOTO_PORT
                (findViewCached(ViewIds.ivPadViewA1) as ImageView).bindThumbnail(101)
                (findViewCached(ViewIds.ivPadViewA2) as ImageView).bindThumbnail(102)
                (findViewCached(ViewIds.ivPadViewA3) as ImageView).bindThumbnail(103)
                (findViewCached(ViewIds.ivPadViewA4) as ImageView).bindThumbnail(104)
                (findViewCached(ViewIds.ivPadViewA5) as ImageView).bindThumbnail(105)
                (findViewCached(ViewIds.ivPadViewA6) as ImageView).bindThumbnail(106)
                (findViewCached(ViewIds.ivPadViewA7) as ImageView).bindThumbnail(107)
                (findViewCached(ViewIds.ivPadViewA8) as ImageView).bindThumbnail(108)
                (findViewCached(ViewIds.ivPadViewA9) as ImageView).bindThumbnail(109)
                (findViewCached(ViewIds.ivPadViewAA) as ImageView).bindThumbnail(110)
                (findViewCached(ViewIds.ivPadViewAB) as ImageView).bindThumbnail(111)
                (findViewCached(ViewIds.ivPadViewAC) as ImageView).bindThumbnail(112)
                (findViewCached(ViewIds.ivPadViewAD) as ImageView).bindThumbnail(113)
                (findViewCached(ViewIds.ivPadViewAE) as ImageView).bindThumbnail(114)
                (findViewCached(ViewIds.ivPadViewAF) as ImageView).bindThumbnail(115)
                (findViewCached(ViewIds.ivPadViewAG) as ImageView).bindThumbnail(116)
                (findViewCached(ViewIds.ivPadViewAH) as ImageView).bindThumbnail(117)
                (findViewCached(ViewIds.ivPadViewAI) as ImageView).bindThumbnail(118)
                (findViewCached(ViewIds.ivPadViewAJ) as ImageView).bindThumbnail(119)
                (findViewCached(ViewIds.ivPadViewAK) as ImageView).bindThumbnail(120)
                (findViewCached(ViewIds.ivPadViewAL) as ImageView).bindThumbnail(121)
                (findViewCached(ViewIds.ivPadViewAM) as ImageView).bindThumbnail(122)
                (findViewCached(ViewIds.ivPadViewAN) as ImageView).bindThumbnail(123)
                (findViewCached(ViewIds.ivPadViewAO) as ImageView).bindThumbnail(124)
                (findViewCached(ViewIds.ivPadViewAP) as ImageView).bindThumbnail(125)
                (findViewCached(ViewIds.ivPadViewAQ) as ImageView).bindThumbnail(126)
                (findViewCached(ViewIds.ivPadViewAR) as ImageView).bindThumbnail(127)
                (findViewCached(ViewIds.ivPadViewAS) as ImageView).bindThumbnail(128)
                (findViewCached(ViewIds.ivPadViewAT) as ImageView).bindThumbnail(129)
                (findViewCached(ViewIds.ivPadViewAU) as ImageView).bindThumbnail(130)
                (findViewCached(ViewIds.ivPadViewAV) as ImageView).bindThumbnail(131)
                (findViewCached(ViewIds.ivPadViewAW) as ImageView).bindThumbnail(132)
                (findViewCached(ViewIds.ivPadViewAX) as ImageView).bindThumbnail(133)
                (findViewCached(ViewIds.ivPadViewAY) as ImageView).bindThumbnail(134)
                (findViewCached(ViewIds.ivPadViewAZ) as ImageView).bindThumbnail(135)
                (findViewCached(ViewIds.ivPadViewB1) as ImageView).bindThumbnail(136)
                (findViewCached(ViewIds.ivPadViewB2) as ImageView).bindThumbnail(137)
                (findViewCached(ViewIds.ivPadViewB3) as ImageView).bindThumbnail(138)
                (findViewCached(ViewIds.ivPadViewB4) as ImageView).bindThumbnail(139)
                (findViewCached(ViewIds.ivPadViewB5) as ImageView).bindThumbnail(140)
                (findViewCached(ViewIds.ivPadViewB6) as ImageView).bindThumbnail(141)
                (findViewCached(ViewIds.ivPadViewB7) as ImageView).bindThumbnail(142)
                (findViewCached(ViewIds.ivPadViewB8) as ImageView).bindThumbnail(143)
                (findViewCached(ViewIds.ivPadViewB9) as ImageView).bindThumbnail(144)
                (findViewCached(ViewIds.ivPadViewBA) as ImageView).bindThumbnail(145)
                (findViewCached(ViewIds.ivPadViewBB) as ImageView).bindThumbnail(146)
                (findViewCached(ViewIds.ivPadViewBC) as ImageView).bindThumbnail(147)
                (findViewCached(ViewIds.ivPadViewBD) as ImageView).bindThumbnail(148)
                (findViewCached(ViewIds.ivPadViewBE) as ImageView).bindThumbnail(149)
                (findViewCached(ViewIds.ivPadViewBF) as ImageView).bindThumbnail(150)
                (findViewCached(ViewIds.ivPadViewBG) as ImageView).bindThumbnail(151)
                (findViewCached(ViewIds.ivPadViewBH) as ImageView).bindThumbnail(152)
                (findViewCached(ViewIds.ivPadViewBI) as ImageView).bindThumbnail(153)
                (findViewCached(ViewIds.ivPadViewBJ) as ImageView).bindThumbnail(154)
                (findViewCached(ViewIds.ivPadViewBK) as ImageView).bindThumbnail(155)
                (findViewCached(ViewIds.ivPadViewBL) as ImageView).bindThumbnail(156)
                (findViewCached(ViewIds.ivPadViewBM) as ImageView).bindThumbnail(157)
                (findViewCached(ViewIds.ivPadViewBN) as ImageView).bindThumbnail(158)
                (findViewCached(ViewIds.ivPadViewBO) as ImageView).bindThumbnail(159)
                (findViewCached(ViewIds.ivPadViewBP) as ImageView).bindThumbnail(160)
            }

            else -> { // COLOR_PORT
                (findViewCached(ViewIds.ivPadView1) as ImageView).bindThumbnail(0)
                (findViewCached(ViewIds.ivPadView2) as ImageView).bindThumbnail(1)
                (findViewCached(ViewIds.ivPadView3) as ImageView).bindThumbnail(2)

                (findViewCached(ViewIds.ivPadView4) as ImageView).bindThumbnail(3)
                (findViewCached(ViewIds.ivPadView5) as ImageView).bindThumbnail(4)
                (findViewCached(ViewIds.ivPadView6) as ImageView).bindThumbnail(5)

                (findViewCached(ViewIds.ivPadView7) as ImageView).bindThumbnail(6)
                (findViewCached(ViewIds.ivPadView8) as ImageView).bindThumbnail(7)
                (findViewCached(ViewIds.ivPadView9) as ImageView).bindThumbnail(8)


                (findViewCached(ViewIds.ivPadView10) as ImageView).bindThumbnail(9)
                (findViewCached(ViewIds.ivPadView11) as ImageView).bindThumbnail(10)
                (findViewCached(ViewIds.ivPadView12) as ImageView).bindThumbnail(11)
                (findViewCached(ViewIds.ivPadView13) as ImageView).bindThumbnail(12)
                (findViewCached(ViewIds.ivPadView14) as ImageView).bindThumbnail(13)
                (findViewCached(ViewIds.ivPadView15) as ImageView).bindThumbnail(14)
            }
        }


        // ---- scroll the list so the current selection is visible ----
        val isMediaLand = layoutMode == 0
        val isPhotoPort = layoutMode == 1
        // This tests for exactly 2, so a mode that the else branch above treats as color gets no
        // scroll.
        val isColorPort = layoutMode == 2
        // The current index is read once here. The ranges below are inclusive and checked in
        // order, and the first match wins.
        val current = MainActivity.mainBgIndex


        // Picks a scroll target from the mode and the current id. For example, mode 0 with index
        // 240 falls in 234..245 and scrolls to y = 4900, and mode 1 with 130 falls in 122..133 and
        // scrolls to 3200. Ids below 213 in mode 0 or 113 in mode 1 match nothing and leave the
        // list at the top. In color mode only 12..21 scrolls, and of the bound ids 0..14 only 12,
        // 13 and 14 fall there. post runs the scroll from the main thread's queue later, not
        // during onViewCreated.
        when {
            (isMediaLand && current in 213..221) ||
                    (isPhotoPort && current in 113..121) ||
                    (isColorPort && current in 12..21) -> {
                (findViewCached(ViewIds.svList) as? ScrollView)?.post { scrollToFirstPage() }
            }

            (isMediaLand && current in 222..233) ||
                    (isPhotoPort && current in 122..133) -> {
                (findViewCached(ViewIds.svList) as? ScrollView)?.post { scrollToSecondPage() }
            }

            (isMediaLand && current in 234..245) ||
                    (isPhotoPort && current in 134..145) -> {
                (findViewCached(ViewIds.svList) as? ScrollView)?.post { scrollToThirdPage() }
            }

            (isMediaLand && current in 246..254) ||
                    (isPhotoPort && current in 146..154) -> {
                (findViewCached(ViewIds.svList) as? ScrollView)?.post { scrollToFourthPage() }
            }

            (isMediaLand && current > 254) ||
                    (isPhotoPort && current > 154) -> {
                (findViewCached(ViewIds.svList) as? ScrollView)?.post { scrollToBottom() }
            }
        }
    }

    /**
     * Scrolls the list to a fixed vertical offset in pixels. The view is looked up again when the
     * posted runnable runs. If the view was destroyed in between, the cache is empty and the
     * lookup returns null, so nothing happens. An IllegalArgumentException from the scroll is
     * swallowed, and the list stays where it is.
     */
    private fun scrollToFirstPage() {
        try {
            (findViewCached(ViewIds.svList) as? ScrollView)?.smoothScrollTo(0, 1600)
        } catch (_: IllegalArgumentException) {
        }
    }

    /**
     * Works like scrollToFirstPage with offset 3200. The four offsets 1600, 3200, 4900 and 6400
     * grow in step with the id ranges that select them.
     */
    private fun scrollToSecondPage() {
        try {
            (findViewCached(ViewIds.svList) as? ScrollView)?.smoothScrollTo(0, 3200)
        } catch (_: IllegalArgumentException) {
        }
    }

    /**
     * Offset 4900 is used for mode 0 ids 234..245 and mode 1 ids 134..145.
     */
    private fun scrollToThirdPage() {
        try {
            (findViewCached(ViewIds.svList) as? ScrollView)?.smoothScrollTo(0, 4900)
        } catch (_: IllegalArgumentException) {
        }
    }

    /**
     * Offset 6400 is used for mode 0 ids 246..254 and mode 1 ids 146..154.
     */
    private fun scrollToFourthPage() {
        try {
            (findViewCached(ViewIds.svList) as? ScrollView)?.smoothScrollTo(0, 6400)
        } catch (_: IllegalArgumentException) {
        }
    }

    /**
     * Used for ids above the last fixed range, that is over 254 in mode 0 or over 154 in mode 1.
     * fullScroll with FOCUS_DOWN goes to the end of the content whatever its height, so no offset
     * has to match the layout.
     */
    private fun scrollToBottom() {
        try {
            (findViewCached(ViewIds.svList) as? ScrollView)?.fullScroll(View.FOCUS_DOWN)
        } catch (_: IllegalArgumentException) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views of the destroyed hierarchy. Without this, findViewCached would hand back
        // detached views after the view is recreated.
        viewCache.clear()
    }

    /**
     * Called from the thumbnail click listeners. The id goes into the shared static first, then
     * into preferences. apply writes in the background, so the static value is what the rest of
     * the app sees at once. finish closes the hosting activity after a single choice, and activity
     * is null-checked since the fragment may be detached.
     */
    private fun setBackground(selectedId: Int) {
        // Store the chosen background and close the picker
        MainActivity.mainBgIndex = selectedId
        settings.edit().putInt("PREF_MAIN_BG", MainActivity.mainBgIndex).apply()
        activity?.finish()
    }

}
