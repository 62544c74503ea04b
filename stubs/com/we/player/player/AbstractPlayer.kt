// Stand-in for the video player library's player base type (no decoder here); VideoView keeps the playback state.
package com.we.player.player

abstract class AbstractPlayer
