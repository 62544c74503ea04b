package unnamed

import com.we.player.player.AbstractPlayer

/**
 * The player the video screens hand to VideoView.
 */
class DefaultMediaPlayer : AbstractPlayer()
