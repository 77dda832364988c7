package com.dranetor.sdk.occa.infostore.internal;
