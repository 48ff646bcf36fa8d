/*
 * Samples a WebRTC peer connection every 2 seconds on two separate timers. logPeerConnectionStats
 * dumps each full stats report to the verbose log and passes it to a callback. On each tick,
 * sendCallLog clears the per-tick fields and reads the network type from ConnectivityManager. It
 * then derives send and receive kbps asynchronously from transport byte counters and uploads
 * everything through ProviderRepository.addMessagingCall. cancelAllTimer stops both loops; a
 * cancelled java.util.Timer cannot be scheduled again, so restarting needs a new instance.
 */
package com.zaldezo.provider.webrtc.jio

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import com.zaldezo.provider.mvvm.repository.ProviderRepository
import java.util.Timer
import java.util.TimerTask
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport

class CallStatLogger(
    appContext: Context,
    private val peerConnection: PeerConnection?,
    private val messagingCallID: Long?
) {

    /**
     * Labels are joined to build the uploaded network type; for example, PREFIX_4G + LTE gives
     * "4G_LTE_10+_Mbps".
     */
    companion object {
        private const val CDMA = "CDMA_14-64_kbps"
        private const val EDGE = "EDGE_50-100_kbps"
        private const val UMTS = "UMTS_400-7000_kbps"
        private const val _1xRTT = "1xRTT_50-100_kbps"
        private const val EVDO_0 = "EVDO_0_400-1000_kbps"
        private const val EVDO_A = "EVDO_A_600-1400_kbps"
        private const val EVDO_B = "EVDO_B_5_Mbps"
        private const val IDEN = "IDEN_25_kbps"
        private const val LTE = "LTE_10+_Mbps"
        private const val EHRPD = "EHRPD_1-2_Mbps"
        private const val HSPA = "HSPA_700-1700_kbps"
        private const val HSUPA = "HSUPA_1-23_Mbps"
        private const val HSDPA = "HSDPA_2-14_Mbps"
        private const val HSPAP = "HSPAP_10-20_Mbps"
        private const val GPRS = "GPRS_100_kbps"
        private const val GSM = "GSM"
        private const val TD_SCDMA = "TD_SCDMA"
        private const val IWLAN = "IWLAN"
        private const val WIFI = "WIFI"
        private const val WIFI_AWARE = "WIFI_AWARE"
        private const val ETHERNET = "ETHERNET"
        private const val SUFFIX_VPN = "_VPN"
        private const val LOWPAN = "LoWPAN"
        private const val UNKNOWN = "UNKNOWN"
        private const val PREFIX_2G = "2G_"
        private const val PREFIX_3G = "3G_"
        private const val PREFIX_4G = "4G_"

        /**
         * Serves both as the timer period and as the divisor in convertToKbps. The computed rate
         * matches the sampling interval only while both stay tied to this one constant.
         */
        private const val TIMER_PERIOD_IN_SECOND = 2
        private const val TIMER_PERIOD_IN_MILISECOND = TIMER_PERIOD_IN_SECOND * 1000L
        private const val TIMER_DELAY = 0L
    }

    /**
     * These are per-tick results, cleared by resetLogData at the start of every call-log tick.
     * sendNetworkStat sends nothing while any of them is null.
     */
    private var networkType: String? = null
    private var receiveKbps: Int? = null
    private var sendKbps: Int? = null

    /**
     * Cumulative byte counters from the previous transport sample. They start at 0, so the first
     * rate covers every byte counted so far rather than one period.
     */
    private var previousBytesReceived = 0
    private var previousBytesSent = 0

    /**
     * Only the application context is kept, so the logger does not hold on to an Activity.
     */
    private var appContext: Context = appContext.applicationContext

    private val statsLogTimer = Timer()
    private val callLogTimer = Timer()


    /**
     * The value is read again on every access, so network changes during the call are
     * picked up.
     */
    private val activeNetworkInfo get() = run {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the !! throws. getNetworkType catches the exception and
        // networkType stays null, so that tick's upload is skipped.
        connectivityManager.activeNetworkInfo!!
    }

    private val activeNetworkCapabilities get() = run {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)!!
    }

    fun logPeerConnectionStats(callback: (RTCStatsReport) -> Unit) {
        // collect all stats of the peerconnection after every 2 seconds.
        statsLogTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {

                // getStats delivers the report asynchronously. With a null peerConnection every
                // tick does nothing, but the timer keeps running.
                peerConnection?.getStats {
                    logVeryLongLog(it.toString())
                    callback(it)
                }
            }
        }, TIMER_DELAY, TIMER_PERIOD_IN_MILISECOND)
    }

    internal fun logVeryLongLog(log: String) {
        val NUM_OF_CHARS_TO_PRINT_AT_A_TIME = 1000

        for (i in 0..(log.length/NUM_OF_CHARS_TO_PRINT_AT_A_TIME)) {
            Log.v("onStatsDelivered():", "DEBUG_WebRTC " + log.substring(i*NUM_OF_CHARS_TO_PRINT_AT_A_TIME,if((i+1)*NUM_OF_CHARS_TO_PRINT_AT_A_TIME > log.length)log.length else (i+1)*NUM_OF_CHARS_TO_PRINT_AT_A_TIME))
        }
    }

    fun sendCallLog() {
        // Collect the call data and send to the backend after every 2 seconds.
        callLogTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // The order matters here. The fields are cleared first and the network type is
                // read synchronously, while the kbps values and the upload arrive later in the
                // stats callback.
                resetLogData()
                getNetworkType()
                getPeerConnectionStats {
                    sendNetworkStat() // upload the data to backend.
                }
            }
        }, TIMER_DELAY, TIMER_PERIOD_IN_MILISECOND)
    }

    internal fun resetLogData() {
        networkType = null
        receiveKbps = null
        sendKbps = null
    }

    internal fun getPeerConnectionStats(onFinished: () -> Unit) {
        peerConnection?.getStats {

            // The first entry of the stats map is never examined, whatever its type. Only later
            // entries of type "transport" feed the rates.
            var firstTime = true

            try {
                for (stats in it.statsMap.values) {
                    if (!firstTime && stats.type == "transport") {
                        // Counters go through their string form to a number. A missing member
                        // leaves that direction's rate null for this tick, since resetLogData
                        // cleared it.
                        val bytesReceived = stats.members["bytesReceived"]?.toString()?.toLong()?.toInt()
                        val bytesSent = stats.members["bytesSent"]?.toString()?.toLong()?.toInt()

                        if (bytesReceived != null) {
                            receiveKbps = convertToKbps(bytesReceived, previousBytesReceived)
                            previousBytesReceived = bytesReceived
                        }

                        if (bytesSent != null) {
                            sendKbps = convertToKbps(bytesSent, previousBytesSent)
                            previousBytesSent = bytesSent
                        }
                    }

                    firstTime = false
                }

                // Reached only when parsing succeeds. Any exception above skips the upload for
                // this tick.
                onFinished()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Bytes become bits, are spread over the 2-second period, then scaled to kilo, all with
     * integer division. A growth of 500000 bytes gives 500000*8/2/1000 = 2000 kbps.
     */
    private fun convertToKbps(currentBytes: Int, prevBytes: Int) =
        ((currentBytes - prevBytes) * 8) / TIMER_PERIOD_IN_SECOND / 1000

    internal fun getNetworkType() {
        try {
            when {
                // Below API 23 the legacy network type decides. A VPN on this path is reported as
                // "_VPN" alone.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                    // Use method deprecated in API level 23
                    networkType = when (activeNetworkInfo.type) {
                        ConnectivityManager.TYPE_WIFI -> WIFI
                        ConnectivityManager.TYPE_MOBILE -> getMobileNetworkType()
                        ConnectivityManager.TYPE_ETHERNET -> ETHERNET
                        ConnectivityManager.TYPE_VPN -> SUFFIX_VPN
                        else -> UNKNOWN
                    }
                }
                else -> {
                    // The checks run in order and later matches overwrite earlier ones. So
                    // cellular wins over ethernet, which wins over Wi-Fi Aware and Wi-Fi. A VPN
                    // transport then appends "_VPN", as in "WIFI_VPN".
                    if (activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        networkType = WIFI
                    }
                    if (activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                        networkType = WIFI_AWARE
                    }
                    if (activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        networkType = ETHERNET
                    }
                    if (activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        networkType = getMobileNetworkType()
                    }
                    if (activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        networkType += SUFFIX_VPN
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getMobileNetworkType() =
        when (activeNetworkInfo.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS -> PREFIX_2G + GPRS
            TelephonyManager.NETWORK_TYPE_EDGE -> PREFIX_2G + EDGE
            TelephonyManager.NETWORK_TYPE_CDMA -> PREFIX_2G + CDMA
            TelephonyManager.NETWORK_TYPE_1xRTT -> PREFIX_2G + _1xRTT
            TelephonyManager.NETWORK_TYPE_IDEN -> PREFIX_2G + IDEN

            TelephonyManager.NETWORK_TYPE_UMTS -> PREFIX_3G + UMTS
            TelephonyManager.NETWORK_TYPE_HSDPA -> PREFIX_3G + HSDPA
            TelephonyManager.NETWORK_TYPE_HSPA -> PREFIX_3G + HSPA
            TelephonyManager.NETWORK_TYPE_HSUPA -> PREFIX_3G + HSUPA
            TelephonyManager.NETWORK_TYPE_HSPAP -> PREFIX_3G + HSPAP

            TelephonyManager.NETWORK_TYPE_EHRPD -> PREFIX_3G + EHRPD
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> PREFIX_3G + EVDO_0
            TelephonyManager.NETWORK_TYPE_EVDO_A -> PREFIX_3G + EVDO_A
            TelephonyManager.NETWORK_TYPE_EVDO_B -> PREFIX_3G + EVDO_B
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> TD_SCDMA

            TelephonyManager.NETWORK_TYPE_LTE -> PREFIX_4G + LTE

            // Additional devices
            TelephonyManager.NETWORK_TYPE_IWLAN -> IWLAN
            TelephonyManager.NETWORK_TYPE_GSM -> GSM

            TelephonyManager.NETWORK_TYPE_UNKNOWN -> UNKNOWN
            else -> UNKNOWN
        }

    internal fun sendNetworkStat() {

        // Fields are copied into locals so the null checks and the upload use the same values,
        // even if a timer tick clears the fields meanwhile.
        val messagingCallID = this.messagingCallID?.toString()
        val networkType = this.networkType

        val sendKbps = this.sendKbps
        val receiveKbps = this.receiveKbps

        // Nothing is sent unless the call ID is present and all three measurements were filled in
        // this tick.
        if (messagingCallID.isNullOrEmpty() || networkType.isNullOrEmpty() || sendKbps == null || receiveKbps == null) {
            return
        }

        val repo = ProviderRepository.getInstance()

        repo.addMessagingCall(messagingCallID, networkType, sendKbps, receiveKbps)
            .subscribe({

            }, {
                it.printStackTrace()
            })
    }

    fun cancelAllTimer() {
        // Stops future ticks; a task that is already running still finishes.
        statsLogTimer.cancel()
        callLogTimer.cancel()
    }
}
