package com.zenvatia.printicularandroid.model
