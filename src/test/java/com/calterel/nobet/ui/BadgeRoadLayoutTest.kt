/*
 * Checks the road drawn between badge nodes on the badges tab of MainActivity. It stores progress
 * starting twelve days ago, waits for the badge rows to appear and switches tabs. Then it draws
 * the road onto a recording canvas. The colours of the recorded paths must show three reached
 * links and eight unreached ones. Each path's bounds must span the centres of two consecutive
 * badge nodes.
 */
package com.calterel.nobet.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.calterel.nobet.MainActivity
import com.calterel.nobet.R
import com.calterel.nobet.data.AppDatabase
import com.calterel.nobet.data.UserProgressEntity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Rule
import com.calterel.nobet.FreshDatabase

@RunWith(RobolectricTestRunner::class)
class BadgeRoadLayoutTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val database = FreshDatabase()

    @Test
    fun badgesTabDrawsTheRoadReachedUpToTheCurrentLevel() {
        // One hour past 12 full days, so the elapsed count lands on 12 even if it is rounded down.
        val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(12) - TimeUnit.HOURS.toMillis(1)
        // upsert is a suspend call, so runBlocking waits for it on this thread.
        runBlocking { AppDatabase.getInstance(app).userProgressDao().upsert(UserProgressEntity(sinceTimestamp = since)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = activity.findViewById<ViewGroup>(R.id.badgesContainer)
        // Room answers on its own threads; the badges are drawn once the main looper runs the rest.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // Stops once the first badge row is added; 300 tries of 20 ms cap the wait near 6
            // seconds.
            if (container.childCount > 0) break
            Thread.sleep(20)
        }
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).findViewById<View>(R.id.navBadges).performClick()
        // Advances the main looper by 100 ms so tasks posted by the tab click run before the road
        // is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val road = activity.findViewById<BadgeRoadLayout>(R.id.sectionBadges)
        assertEquals(View.VISIBLE, road.visibility)

        // 12 clean days = level 4: of the 11 links between the 12 badges, the first three are reached.
        val drawn = ArrayList<Pair<Int, RectF>>()
        // The canvas subclass records the colour and bounds of every drawPath call during the
        // draw, so the road has to draw exactly one path per link.
        road.draw(object : Canvas(Bitmap.createBitmap(road.width, road.height, Bitmap.Config.ARGB_8888)) {
            override fun drawPath(path: Path, paint: Paint) {
                drawn += paint.color to RectF().also { path.computeBounds(it, true) }
                super.drawPath(path, paint)
            }
        })
        val green = Color.parseColor("#58CC02")
        val grey = Color.parseColor("#DAD6CF")
        // Three green then eight grey: 11 links for 12 badges, reached up to level 4.
        assertEquals(listOf(green, green, green) + List(8) { grey }, drawn.map { it.first })

        // Each link runs from the centre of a node to the centre of the next, in this layout's coordinates.
        val nodes = (0 until container.childCount).map { container.getChildAt(it) }
            .filterIsInstance<ViewGroup>()
            .map { row -> (0 until row.childCount).map { row.getChildAt(it) }.single { it.tag == "badge_node" } }
        // Subtracting the road's window position from the node's gives the node's offset inside
        // the road, and half the size is added to reach its centre.
        val centres = nodes.map { node ->
            val at = IntArray(2).also { node.getLocationInWindow(it) }
            val origin = IntArray(2).also { road.getLocationInWindow(it) }
            (at[0] - origin[0] + node.width / 2f) to (at[1] - origin[1] + node.height / 2f)
        }
        drawn.forEachIndexed { i, (_, bounds) ->
            val (x1, y1) = centres[i]
            val (x2, y2) = centres[i + 1]
            // The top is y1 and the bottom y2, so each next node sits no higher than the previous
            // one, while x may go either way.
            assertEquals(RectF(minOf(x1, x2), y1, maxOf(x1, x2), y2), bounds)
        }
    }
}
