package com.zenvinex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.amap.api.services.route.BusStep
import com.lxzj.bus.sxgj.navigation.R

/**
 * Rows of one bus plan: each step gives its walking leg (if any) and then each bus line it rides,
 * with the stop to board, the stop to leave and the number of stops in between.
 */
class BusRouteStepAdapter(private val context: Context, steps: List<BusStep>) : BaseAdapter() {

    private val rows: List<Pair<String, String>> = steps.flatMap { step ->
        val list = ArrayList<Pair<String, String>>()
        // A step with no walk, or a walk of zero distance, adds no walking row.
        step.walk?.let { walk ->
            if (walk.distance > 0) {
                // Duration is in seconds: 90 s shows 约1分钟, and 30 s also shows 约1分钟 rather than 0.
                list.add("步行 ${walk.distance.toInt()}米" to "约${(walk.duration / 60).coerceAtLeast(1)}分钟")
            }
        }
        // One is added to passStations.size, so two passed stations read 途经3站. A missing station
        // prints as null.
        step.busLines.forEach { line ->
            list.add(
                "乘坐 ${line.busLineName}" to
                        "${line.departureBusStation?.busStationName} 上车，${line.arrivalBusStation?.busStationName} 下车，途经${line.passStations.size + 1}站"
            )
        }
        list
    }

    override fun getCount(): Int = rows.size

    override fun getItem(position: Int): Any = rows[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled views can be reused because every row inflates the same layout.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.nav_item_bus_route_step, parent, false)
        view.findViewById<TextView>(R.id.navigation_tv_step_title).text = rows[position].first
        view.findViewById<TextView>(R.id.navigation_tv_step_detail).text = rows[position].second
        return view
    }
}
