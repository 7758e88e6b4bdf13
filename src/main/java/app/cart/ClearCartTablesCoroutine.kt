/*
 * Deletes every row from the contactcartorder and contactordercartitems tables as a resumable
 * state machine, then passes a CartClearedBlock to f.d with this object as continuation. The label
 * field records the step: 0 does the work, 1 is the resume after f.d returned the suspended
 * marker, and any other value throws. create and invoke each build a fresh instance, so one object
 * runs a single pass.
 */
package app.cart

import ap.j_2
import app.repository.CartRepository
import app.concurrency.f
import app.util5.q_2
import hp.l_2
import uo.c0_2
import uo.o_2
import yo.d_2
import app.coroutine.a_2

class ClearCartTablesCoroutine(
    val repository: CartRepository,
    completion: d_2?
) : j_2(1, completion), l_2 {

    var label = 0

    override fun create(completion: d_2): d_2 {
        return ClearCartTablesCoroutine(
                repository,
                completion
        )
    }

    override fun invoke(p1: Any?): Any? {
        val completion = p1 as d_2
        return ClearCartTablesCoroutine(repository, completion).invokeSuspend(c0_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val attachCallback = a_2.COROUTINE_SUSPENDED
        
        when (label) {
            0 -> {
                o_2.b(result)
                
                val db = repository.dbHelper
                // With a null dbHelper nothing is deleted, no block is sent and c0_2.a is returned
                // at once.
                db?.let { database ->
                    database.writableDatabase.delete("contactcartorder", null, null)
                    database.writableDatabase.delete("contactordercartitems", null, null)
                    
                    val feedBlock = CartClearedBlock(
                        2,
                        null
                    )
                    
                    // Set before the call so that a resume enters branch 1 instead of repeating
                    // the deletes.
                    label = 1
                    // Continue on the main dispatcher.
                    val feedBlockResult = f.d(
                        q_2.a,
                        feedBlock,
                        this
                    )
                    
                    if (feedBlockResult === attachCallback) {
                        return attachCallback
                    }
                }
            }
            
            1 -> {
                o_2.b(result)
            }
            
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        
        return c0_2.a
    }
}
