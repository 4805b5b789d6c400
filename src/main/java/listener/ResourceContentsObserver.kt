/*
 * Callback contract for reacting to inserts, updates and deletes of BeanResourceContentsDBM
 * records.
 */
package listener

import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM

interface ResourceContentsObserver {
    fun onInsert(bean: BeanResourceContentsDBM)
    fun onUpdate(bean: BeanResourceContentsDBM)
    fun onDelete(bean: BeanResourceContentsDBM)
}
