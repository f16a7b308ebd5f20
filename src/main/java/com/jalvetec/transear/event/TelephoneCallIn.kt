/*
 * A ServiceEvent with no fields, so only its type carries meaning.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

class TelephoneCallIn : ServiceEvent()
