/*
 * Shows HistoryResponce items as rows with status, amount, number and date text. Row views are
 * recycled through a holder kept in each view's tag. For the row at a given position, every value
 * comes from the wdAppealLists entry at that same position.
 */
package com.zenlenia.eidphotoframe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.eidphotoframe.model.HistoryResponce

class HistoryAdapter(context: Context, private val itemLayout: Int, private val histlist: ArrayList<HistoryResponce>) : ArrayAdapter<HistoryResponce>(context, itemLayout, histlist) {

    /**
     * Shared by all calls and overwritten on each getView call, so it only refers to the row being
     * bound right now.
     */
    lateinit var holder: HistoryViewHolder
    private val inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        lateinit var view: View

        // Without a recycled view, a row is inflated and its four text views are looked up once.
        // With one, the saved holder is reused.
        if (convertView == null) {
            holder = HistoryViewHolder()
            view = inflater.inflate(itemLayout, null)
            holder.status = view.findViewById<TextView>(R.id.txt_status)
            holder.amount = view.findViewById<TextView>(R.id.txt_amount)
            holder.number = view.findViewById<TextView>(R.id.txt_number)
            holder.date = view.findViewById<TextView>(R.id.txt_date)


            view.tag = holder
        } else {
            holder = convertView.tag as HistoryViewHolder
            view = convertView
        }

        // isGiven is compared ignoring case, so "true" or "TRUE" gives Success and "false" gives
        // Pending. Any other value leaves the status text untouched, so a recycled row keeps the
        // text it showed before.
        if (histlist[position].wdAppealLists.get(position).isGiven!!.equals("true",true)){

            holder.status!!.text = "Success"
        }
        if (histlist[position].wdAppealLists.get(position).isGiven!!.equals("false",true)){

            holder.status!!.text = "Pending"
        }
        // The requested amount gets " Rs" appended, so "500" displays as "500 Rs". A null reqstAmt
        // throws.
        holder.amount!!.text = histlist[position].wdAppealLists.get(position).reqstAmt!! + " Rs"
        holder.number!!.text = histlist[position].wdAppealLists[position].no
        holder.date!!.text = histlist[position].wdAppealLists[position].date




        return view

    }

    inner class HistoryViewHolder {
        internal var status: TextView? = null
        internal var amount: TextView? = null
        internal var number: TextView? = null
        internal var date: TextView? = null

    }
}
