package app.ui

import android.net.Uri
import android.os.Bundle
import app.common.BaseViewModelFragment
import app.common.DisposableViewModel
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.velritra.heartrate.R
import m4.i_2
import v3.e
import v3.g_2
import v3.o_2
import v3.t_2
import v3.u_2
import v4.h_2
import z3.c

class VideoFragment : BaseViewModelFragment<DisposableViewModel>() {

    companion object Factory {

        /**
         * The bundle becomes the arguments; setupPlayer reads the video address from its url key.
         */
        fun newInstance(bundle: Bundle?): VideoFragment {
            val fragment = VideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var player: t_2? = null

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

    /**
     * Any exception while building the player is printed and swallowed, leaving the fragment
     * without playback.
     */
    private fun setupPlayer() {
        try {
            player = g_2.a(requireContext(), u4.b_2())
            player!!.c(object : v3.f_2.a_2 {
                override fun g(trackGroups: i_2, trackSelections: u4.f_2) {
                }

                override fun onPositionDiscontinuity() {
                }

                override fun b(error: e) {
                }

                override fun d(timeline: u_2, manifest: Any?) {
                }

                override fun c(parameters: o_2) {
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // 4: playback has ended, so loop from the start
                    if (playbackState == 4) {
                        player?.seekTo(0)
                        player?.setPlayWhenReady(true)
                    }
                }
            })
            // requireView throws if the view is not created yet; the catch below then absorbs it.
            requireView().findViewById<SimpleExoPlayerView>(R.id.playerView).player = player
            player!!.b(
                m4.b_2(
                    Uri.parse(arguments?.getString("url")),
                    h_2("exoplayer_video"),
                    c(), null, null
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with the view and set to null, so later onPause or onResume calls
        // do nothing through the safe calls.
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        // Only play-when-ready is turned off; the position is kept until onDestroyView releases
        // the player.
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
    }
}
