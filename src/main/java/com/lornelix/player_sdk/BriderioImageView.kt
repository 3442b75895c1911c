/*
 * Hosts a dewarped image. Inflating the layout gives a background view and a container, and
 * bindViewport fills the container with a new BriderioSurfaceView drawn by a fresh
 * CompositeRenderer. A TouchController turns gestures into per-region pan and zoom calls on the
 * current renderer and turns taps into onDewarpedSurfaceClick. It is attached to the surface only
 * while VPTZ is enabled. The last bound viewport and mount are kept, so attaching to a window
 * rebuilds the renderer, while detaching releases it.
 */
package com.lornelix.player_sdk

import androidx.core.content.ContextCompat.getColor
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lornelix.player_sdk.model.DataViewport
import kotlin.Pair
import app.databinding.ImageViewBinding
import player.render.CompositeRenderer
import player.render.BriderioSurfaceView
import app.viewcontrol.TouchController
import app.briderio.PlaneType

/**
 * Custom `FrameLayout` that shows a possibly dewarped image.
 * When VPTZ is enabled, touch gestures move the viewing regions and change their field of view.
 */
@SuppressLint("ClickableViewAccessibility")
class BriderioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Background color of the view, displayed behind the image.
     */
    var imageBackgroundColor: Int = 0
        set(value) {
            field = value
            binding.backgroundView.setBackgroundColor(value)
        }
    /**
     * Called with a null view whenever TouchController reports a tap.
     */
    var onDewarpedSurfaceClick: OnClickListener? = null
    /**
     * Kept only so onAttachedToWindow can rebind; updateViewport does not change it.
     */
    private var viewport: DataViewport? = null
    private var mountType: PlaneType = PlaneType.CEILING
    private var renderer: CompositeRenderer? = null

    /**
     * Surface view that draws the dewarped image
     */
    var briderioView: BriderioSurfaceView? = null
    private var vptzEnabled: Boolean = false

    /**
     * Binding class for the image view
     */
    private val binding: ImageViewBinding

    /**
     * One listener instance is reused for every rebuilt surface; it reads the renderer field at
     * event time, so gestures reach whichever renderer was built last.
     */
    private var gestureDetector = TouchController(
        context,
        object : TouchController.TouchListener {
            override fun onPan(regionIndex: Int, distance: Pair<Float, Float>) {
                Log.i("ImageView", "move $distance for region $regionIndex")
                renderer?.setDistanceAndMount(regionIndex, distance, mountType)
            }

            override fun onTap() {
                onDewarpedSurfaceClick?.onClick(null)
            }

            override fun onZoom(regionIndex: Int, change: Float) {
                Log.i("ImageView", "new fov $change for region $regionIndex")
                renderer?.setParameter(regionIndex, change)
            }
        }
    )

    fun updateViewport(viewport: DataViewport) {
        renderer?.setViewport(viewport)
    }

    /**
     * Each call releases the old renderer and replaces the surface, so only one surface sits in
     * the container; mount defaults to the current mountType.
     */
    fun bindViewport(viewport: DataViewport, mount: PlaneType = mountType) {
        renderer?.release()
        binding.container.removeAllViews()

        mountType = mount
        this.viewport = viewport
        renderer = CompositeRenderer(viewport, context)
        val view = BriderioSurfaceView(context, renderer).also {
            this.briderioView = it

            // Later changes go through setVPTZEnabled, which updates the current surface directly.
            if (vptzEnabled) {
                it.setOnTouchListener(gestureDetector)
            }
        }
        binding.container.addView(view)
    }

    fun hasBriderioView(): Boolean = briderioView != null

    fun isVPTZEnabled(): Boolean = vptzEnabled

    init {
        // Binding must be inflated before imageBackgroundColor is assigned below, because its
        // setter writes to binding.backgroundView.
        binding = ImageViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Load the attributes to read the style information
        val attributeArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.EENBriderioImageView,
                defStyleAttr,
                0
            )

        imageBackgroundColor = attributeArray.getColor(
            R.styleable.EENBriderioImageView_imageBackgroundColor,
            getColor(context, R.color.background)
        )
        attributeArray.recycle()
    }

    fun setBitmap(bitmap: Bitmap) {
        // Nothing here makes the background visible again after the first bitmap.
        binding.backgroundView.visibility = GONE
        briderioView?.setBitmap(bitmap)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching released the renderer, so a stored viewport is rebound to get a working one;
        // without an earlier bind this does nothing.
        viewport?.let { bindViewport(it, mountType) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        renderer?.release()
    }

    /**
     * Call to enable this view's VPTZ capabilities.
     */
    fun setVPTZEnabled(enabled: Boolean) {
        this.vptzEnabled = enabled

        briderioView?.setOnTouchListener(if (enabled) gestureDetector else null)
    }
}
