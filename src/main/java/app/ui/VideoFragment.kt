/*
 * Plays the video at the "url" argument in the layout's playerView and restarts it whenever it
 * ends. initViews builds the player and gives it a progressive HTTP source. onPause and onResume
 * toggle playWhenReady, and onDestroyView releases the player and clears it. The lifecycle methods
 * therefore act only while player is non-null.
 */
package app.ui

import android.net.Uri
import android.os.Bundle
import app.common.BaseViewModelFragment
import app.common.DisposableViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.velritra.heartrate.R

class VideoFragment : BaseViewModelFragment<DisposableViewModel>() {

    companion object Factory {

        /**
         * The bundle becomes the fragment's arguments, and setupPlayer reads its "url" string.
         */
        fun newInstance(bundle: Bundle?): VideoFragment {
            val fragment = VideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null before setupPlayer runs and after onDestroyView, which makes the ?. calls in onPause
     * and onResume do nothing then.
     */
    private var player: ExoPlayer? = null

    override fun getViewModelClass(): Class<DisposableViewModel> {
        return DisposableViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun initViews() {
        setupPlayer()
    }

    override fun onAfterPermissionCheck() {
    }

    private fun setupPlayer() {
        // Any exception during setup is printed and swallowed, so the fragment stays on screen
        // without playback.
        try {
            player = ExoPlayer.Builder(requireContext()).setTrackSelector(DefaultTrackSelector(requireContext())).build()
            player!!.addListener(object : Player.Listener {
                override fun onTracksChanged(tracks: Tracks) {
                }

                override fun onPositionDiscontinuity(reason: Int) {
                }

                override fun onPlayerError(error: PlaybackException) {
                }

                override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                }

                override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Playback has ended, so loop from the start
                    if (playbackState == Player.STATE_ENDED) {
                        // Read through ?. because the listener can outlive the reference that
                        // onDestroyView clears.
                        player?.seekTo(0)
                        player?.setPlayWhenReady(true)
                    }
                }
            })
            // Attaching the player to the view lets the view render its output and show its
            // controls.
            requireView().findViewById<PlayerView>(R.id.playerView).player = player
            player!!.setMediaSource(
                ProgressiveMediaSource.Factory(
                    DefaultHttpDataSource.Factory().setUserAgent("exoplayer_video"),
                    DefaultExtractorsFactory()
                ).createMediaSource(MediaItem.fromUri(Uri.parse(arguments?.getString("url"))))
            )
            // prepare starts loading the media, but playback begins only once playWhenReady is
            // true, which onResume sets.
            player!!.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing frees the player's resources, and clearing the field keeps the later lifecycle
        // calls away from the released instance.
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
    }
}
