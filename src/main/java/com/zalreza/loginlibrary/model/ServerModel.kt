package com.zalreza.loginlibrary.model

class ServerModel {
    var mainPort=0
    var port=0
    /**
     * The companion codes are 0 invalide, 1 notFound and 2 found, so a new instance starts equal
     * to invalide.
     */
    var response:Byte=0
    var serverUID:String?=null
    var address:String?=null
    var version:String?=null
    companion object {
        private val Invalide:Byte=0
        private var NotFound:Byte=1
        private var Found:Byte=2

        val invalide : Byte
            get() = Invalide
        val notFound : Byte
            get() = NotFound

        val found : Byte
            get() = Found
    }
}
