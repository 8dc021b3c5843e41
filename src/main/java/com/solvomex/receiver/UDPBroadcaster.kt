package com.solvomex.receiver

import android.content.Context
import com.solvomex.R
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.StringUtils
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/** Sends datagrams from a local port to a port on the host set as R.string.udp_broadcast_host. */
class UDPBroadcaster(context: Context) {
    private val TAG = UDPBroadcaster::class.java.simpleName
    private var socket: DatagramSocket? = null
    private var destPort = 0

    fun open(sendPort: Int, destPort: Int) {
        this.destPort = destPort
        if (socket?.isClosed == false) return
        try {
            socket = DatagramSocket(sendPort)
        } catch (e: IOException) {
            LogUtils.e(TAG, "open: $e")
        }
    }

    fun sendPacket(buffer: ByteArray) {
        val s = socket ?: return
        try {
            val host = InetAddress.getByName(StringUtils.getString(R.string.udp_broadcast_host))
            s.send(DatagramPacket(buffer, buffer.size, host, destPort))
        } catch (e: IOException) {
            LogUtils.e(TAG, "sendPacket: $e")
        }
    }

    fun close() {
        socket?.close()
        socket = null
    }
}
