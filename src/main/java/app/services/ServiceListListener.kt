package app.services

/** Receives the services found by a discovery run, as the discoverer's info objects. */
interface ServiceListListener {
    fun onServicesFound(serviceInfos: ArrayList<*>)
}
