// Stand-in for the evlario HTTP monitor library (not served here): lists the recorded requests,
// newest first; "Clean" empties the list, pulling down reloads it.
package com.evlario.monitor.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlario.monitor.HttpRecord
import com.evlario.monitor.MonitorHelper
import com.evlario.monitor.databinding.ActivityMonitorMainBinding
import com.evlario.monitor.databinding.FragmentMonitorMainBinding
import com.evlario.monitor.databinding.ItemMonitorBinding
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MonitorMainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMonitorMainBinding
    private val records = RecordAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMonitorMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvWifiAddress.text = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: "-"
        binding.tvClean.setOnClickListener {
            MonitorHelper.clear()
            records.show(MonitorHelper.records())
        }
        binding.viewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val page = FragmentMonitorMainBinding.inflate(layoutInflater, parent, false)
                page.rvMonitor.layoutManager = LinearLayoutManager(this@MonitorMainActivity)
                page.rvMonitor.adapter = records
                page.swipeRefresh.setOnRefreshListener {
                    records.show(MonitorHelper.records())
                    page.swipeRefresh.isRefreshing = false
                }
                return object : RecyclerView.ViewHolder(page.root) {}
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
    }

    override fun onResume() {
        super.onResume()
        records.show(MonitorHelper.records())
    }

    private class RecordAdapter : RecyclerView.Adapter<RecordAdapter.Holder>() {
        class Holder(val item: ItemMonitorBinding) : RecyclerView.ViewHolder(item.root)

        private var list = emptyList<HttpRecord>()
        private val date = SimpleDateFormat("HH:mm:ss", Locale.US)

        @SuppressLint("NotifyDataSetChanged")
        fun show(records: List<HttpRecord>) {
            list = records
            notifyDataSetChanged()
        }

        override fun getItemCount() = list.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemMonitorBinding.inflate(android.view.LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.item) {
            val r = list[position]
            tvMethod.text = r.method
            tvCode.text = r.code?.toString() ?: if (r.error != null) "!!!" else "..."
            tvHost.text = r.host
            tvPath.text = r.path
            tvRequestDate.text = date.format(Date(r.requestDate))
            tvDuration.text = r.duration?.let { "$it ms" } ?: ""
            tvSource.text = r.source
        }
    }
}
