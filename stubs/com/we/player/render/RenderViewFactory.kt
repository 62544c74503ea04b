// Stand-in for the video player library's render view factory type (no renderer can be rebuilt here).
package com.we.player.render

abstract class RenderViewFactory
