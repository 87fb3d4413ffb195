package app.forums.listener

import com.fenravan.rfdapilib.forums.model.User

object JsonTypes {
    /**
     * The placeholder author (user id 0) of posts and topics whose author is not in the users list.
     */
    fun visitorUser() = User(userId = 0, username = "Guest")
}
