/*
 * Binds a list of GroupResponce items to list rows, one row per position. The four text views of
 * each row are found once, when the row is inflated, and kept in a holder stored as the view's
 * tag. Recycled rows reuse that holder.
 */
package com.zenlenia.eidphotoframe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.eidphotoframe.model.GroupResponce

class GroupAdapter(context: Context, private val itemLayout: Int, private val grplist: ArrayList<GroupResponce>) : ArrayAdapter<GroupResponce>(context, itemLayout, grplist) {

        /**
         * Shared by all calls and reassigned on each getView call, so it only points at the row
         * being bound right now.
         */
        lateinit var holder:GroupViewHolder
        private val inflater: LayoutInflater
    init {
                inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                lateinit var view: View

                // A null convertView means no recycled row is available, so a row is inflated and
                // its views are looked up. Otherwise the holder saved in the tag is reused.
                if (convertView == null) {
                        holder = GroupViewHolder()
                        view = inflater.inflate(itemLayout, null)
                        holder.number = view.findViewById<TextView>(R.id.txt_number)
                        holder.name = view.findViewById<TextView>(R.id.txt_name)
                        holder.count = view.findViewById<TextView>(R.id.txt_count)
                        holder.id = view.findViewById<TextView>(R.id.txt_id)


                        view.tag = holder
                    }
                else {
                        holder = convertView.tag as GroupViewHolder
                        view = convertView
                    }

                // The child entry uses the row's own index: row 2 shows childs[2] of grplist[2].
                // So each item's childs list must hold more than position entries.
                holder.number!!.text = grplist[position].childs!![position].username
                holder.name!!.text = grplist[position].childs!![position].firstname
                holder.count!!.text = grplist[position].childs!![position].childCount
                holder.id!!.text = grplist[position].childs!![position].childCount



        return view

                 }
    inner class GroupViewHolder {
        internal  var number: TextView? = null
        internal var name: TextView? = null
        internal var count: TextView? = null
        internal var id: TextView? = null

    }
            }
