/*
 * Binds NotiResponce items to single-text list rows, showing one note per position. The news text
 * view is found once per inflated row and saved in a holder tag, so recycled rows skip the lookup.
 */
package com.zenlenia.eidphotoframe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.eidphotoframe.model.NotiResponce

class NotificationAdapter(context: Context, private val itemLayout: Int, private val notificationlist: ArrayList<NotiResponce>) : ArrayAdapter<NotiResponce>(context, itemLayout, notificationlist) {

    lateinit var holder:NotificationViewHolder
    private val inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        lateinit var view: View

        if (convertView == null) {
            holder = NotificationViewHolder()
            view = inflater.inflate(itemLayout, null)
            holder.news = view.findViewById<TextView>(R.id.tv_news)

            view.tag = holder
        }
        else {
            holder = convertView.tag as NotificationViewHolder
            view = convertView
        }

        // The list is read at the row's own index: row 1 shows the note of notificationlists[1]
        // inside item 1. So each item's list must hold more than position entries.
        holder.news!!.text = notificationlist[position].notificationlists!![position].note


        return view

    }
    inner class NotificationViewHolder {
        internal  var news: TextView? = null

    }
}
