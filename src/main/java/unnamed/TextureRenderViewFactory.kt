package unnamed

import com.we.player.render.RenderViewFactory

/**
 * Renders the video on a TextureView.
 */
class TextureRenderViewFactory : RenderViewFactory()
