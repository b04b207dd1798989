package com.calterel.nobet.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Section "Badges" : colonne verticale qui trace, sous ses enfants, la route
 * reliant les nœuds de badge (dans l'ordre des niveaux). Le tronçon jusqu'au
 * niveau courant est vert, le reste gris.
 */
class BadgeRoadLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var nodes: List<FrameLayout> = emptyList()
    private var level = 0

    private val strokePx = 6f * resources.displayMetrics.density
    private val reachedPaint = roadPaint("#58CC02")
    private val lockedPaint = roadPaint("#DAD6CF")
    private val path = Path()
    private val rect = Rect()

    init {
        orientation = VERTICAL
    }

    /** Nœuds dans l'ordre des niveaux (le premier = niveau 1) et niveau courant. */
    fun setRoadNodes(nodes: List<FrameLayout>, level: Int) {
        this.nodes = nodes.toList()
        this.level = level
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Route d'un centre de nœud au suivant ; les nœuds sont dans des lignes
        // du conteneur, leur position est donc ramenée à cette section.
        for (i in 0 until nodes.size - 1) {
            val (x1, y1) = centerOf(nodes[i])
            val (x2, y2) = centerOf(nodes[i + 1])
            val midY = (y1 + y2) / 2f
            path.reset()
            path.moveTo(x1, y1)
            path.cubicTo(x1, midY, x2, midY, x2, y2)
            // Le lien du niveau i + 1 au niveau i + 2 est atteint si le niveau courant va jusque-là.
            canvas.drawPath(path, if (i + 2 <= level) reachedPaint else lockedPaint)
        }
        super.dispatchDraw(canvas)
    }

    private fun centerOf(node: FrameLayout): Pair<Float, Float> {
        node.getDrawingRect(rect)
        offsetDescendantRectToMyCoords(node, rect)
        return rect.exactCenterX() to rect.exactCenterY()
    }

    private fun roadPaint(color: String) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.parseColor(color)
        style = Paint.Style.STROKE
        strokeWidth = strokePx
        strokeCap = Paint.Cap.ROUND
    }
}
