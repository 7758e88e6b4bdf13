package com.velvera.android.quizhub

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation.NavigationListener
import com.velvera.android.AppContainer
import com.velvera.android.home.quizhub.QuizHubFragment
import com.velvera.common.ui.navigation.Route
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServerRule
import stubserver.User
import stubserver.settle

/**
 * The quiz hub and its rooms. Nothing in the program opens the hub, so the test hosts it in a navigation host
 * that opens each room route the hub asks for: a room tapped in the hub shows that room's match-ups, and a friend
 * picked in the room's bottom sheet those against that friend.
 */
@RunWith(RobolectricTestRunner::class)
class QuizHubTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /** A navigation host: the hub first, then the room of each room route. */
    class Host : Fragment(), NavigationListener {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun navigate(route: Route) {
            if (route is QuizRoom) childFragmentManager.beginTransaction()
                .replace(requireView().id, QuizGameRoomFragment().apply { arguments = route.bundle }).commitNow()
        }
    }

    private fun find(v: View?, text: String): View? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun postTrivia(user: Int, title: String, room: Long) = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "quiz-hub-api/v1/games").post(
        """{"buzz_id":1002,"buzz_title":"Geography trivia","result_id":"$title","type":"standard","user_id":$user,
           "title":"$title","num_correct":1,"num_questions":3,"room_id":$room}""".toRequestBody("application/json".toMediaType())
    ).build()).execute().close()

    /** The hub of the signed-in reader; the room listed as [roomText] tapped. Gives the host. */
    private fun openRoomFromHub(roomText: String): Host {
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.childFragmentManager.beginTransaction().add(host.requireView().id, QuizHubFragment()).commitNow()
        settle { find(host.view, roomText) != null }
        find(host.view, roomText)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    private fun room(host: Host) = host.childFragmentManager.fragments.filterIsInstance<QuizGameRoomFragment>().single()

    @Test fun aRoomTappedInTheHubShowsThatRoomsMatchUps() {
        // Jane has played a trivia quiz in room 7001, the reader's room with her
        postTrivia(502, "Keep exploring!", 7001)
        val host = openRoomFromHub("Jane Doe (1 to play)")

        settle { room(host).view?.let { find(it, "Geography trivia\n- / Keep exploring!") } != null }
        val room = room(host)
        assertEquals(7001L, room.args.roomId)
        assertEquals(listOf("Reader", "Jane Doe"), listOf(room.binding.userName.text.toString(), room.binding.friendName.text.toString()))
        assertNotNull(find(room.view, "Geography trivia\n- / Keep exploring!"))
    }

    @Test fun aFriendPickedInTheRoomShowsTheirResultsAndPlaysAgainstThem() {
        // room 7002: the reader with Jane and Sam, who both played the trivia quiz
        server.state.users.add(User(503, "sam@example.com", "sam-pass", "sam", "Sam Roe", null))
        server.state.quizHub.rooms.add(stubserver.QuizRoom(7002, mutableListOf(501, 502, 503), System.currentTimeMillis()))
        postTrivia(502, "Keep exploring!", 7002)
        postTrivia(503, "Well travelled", 7002)
        val host = openRoomFromHub("Jane Doe, Sam Roe (1 to play)")
        settle { room(host).view?.let { find(it, "Sam Roe (1)") } != null }
        val room = room(host)

        // Sam picked in the bottom sheet: his result and score, and the match-up is played against him
        find(room.view, "Sam Roe (1)")!!.performClick()
        settle { find(room.view, "Geography trivia\n- / Well travelled") != null }
        assertEquals(listOf("Sam Roe", "1"), listOf(room.binding.friendName.text.toString(), room.binding.friendScore.text.toString()))
        find(room.view, "Geography trivia\n- / Well travelled")!!.performClick()
        val started = shadowOf(room.requireActivity()).nextStartedActivityForResult.intent
        assertEquals("503", QuizMatchUpArgs(started.extras!!).opponentId)
    }
}
