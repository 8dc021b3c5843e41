package com.solvomex.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.solvomex.R
import com.solvomex.receiver.UDPBroadcaster

/**
 * Screen that repeatedly sends the text typed in et_msg through UDPBroadcaster until the close
 * button is pressed or the screen is destroyed.
 */
class SendUdpActivity : AppCompatActivity(),View.OnClickListener {
    val TAG = SendUdpActivity::class.java.simpleName
    val SEND_PORT = 8008
    val DEST_PORT = 8009
    @Volatile var isClosed = false
    var sendThread: Thread? = null
    lateinit var mUDPBroadCast: UDPBroadcaster
    var sendBuffer = "This is UDP Server"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_udp)
        mUDPBroadCast = UDPBroadcaster(this)
        initEvent()
    }

    private fun initEvent(){
        findViewById<Button>(R.id.bt_send_msg).setOnClickListener(this)
        findViewById<Button>(R.id.bt_close_udp).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.bt_send_msg -> {
                sendUDPBroadcast()
            }
            R.id.bt_close_udp ->{
                closeUDPBroadcast()
            }
        }
    }

    private fun closeUDPBroadcast(){
        isClosed = true
    }

    private fun sendUDPBroadcast(){
        // A loop still running, or still ending after a close, is stopped and waited for first, so
        // only one loop sends and none closes the socket of the next.
        isClosed = true
        sendThread?.join()
        // Cleared so that pressing send after a close starts a working loop again.
        isClosed = false
        mUDPBroadCast.open(SEND_PORT,DEST_PORT)
        // The text is read once on the UI thread, so edits made while the loop runs are not sent.
        val buffer = findViewById<EditText>(R.id.et_msg).text.toString().toByteArray()
        // Resend the message every 500 ms until closeUDPBroadcast() is called
        sendThread = Thread(Runnable {
            // The flag is checked only before the sleep, so one more packet can still go out after
            // close is pressed.
            while (!isClosed){
                try {
                    Thread.sleep(500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mUDPBroadCast.sendPacket(buffer)
                addLog("$TAG data: ${String(buffer, Charsets.UTF_8)}")
            }
            // Closed on the sending thread after its last packet.
            mUDPBroadCast.close()
        }).apply { start() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A screen left without close ends its loop too, which then closes the socket.
        closeUDPBroadcast()
    }

    private fun addLog(log: String){
        var mLog = log
        if(!mLog.endsWith("\n")) mLog+="\n"
        // addLog is called from the sending thread, so view updates are posted to the UI thread.
        findViewById<ScrollView>(R.id.sv_msg).post(object : Runnable{
            override  fun run(){
                findViewById<TextView>(R.id.tv_msg).append(mLog)
                findViewById<ScrollView>(R.id.sv_msg).fullScroll(ScrollView.FOCUS_DOWN)
            }
        })
    }
}
