/*
 * Mutable holder for server ports, address, UID and version.
 */
package com.zalreza.loginlibrary.model

class ServerModel {
    var mainPort=0
    var port=0
    /**
     * Starts at 0, the invalide code.
     */
    var response:Byte=0
    var serverUID:String?=null
    var address:String?=null
    var version:String?=null
    companion object {
        val invalide:Byte=0
        val notFound:Byte=1
        val found:Byte=2
    }
}
